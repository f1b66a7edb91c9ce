/*
 * Converts objects to and from byte arrays with standard Java serialization, using an
 * ObjectOutputStream over an in-memory buffer and an ObjectInputStream over the given bytes. Both
 * methods return null rather than throwing when the stream or the class lookup fails.
 */
package com.cydelix.tangmeeting.util;

import com.cydelix.net.utils.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 序列化/反序列化工具类
 */
public class SerializableUtil {
    private static final String TAG = SerializableUtil.class.getSimpleName();

    private SerializableUtil() {
    }

    public static byte[] serialize(Object object) {
        byte[] bytes = null;
        ObjectOutputStream oos = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(object);
            // An IOException from writeObject, such as NotSerializableException for a class that
            // does not implement Serializable, skips this line and leaves bytes null.
            bytes = baos.toByteArray();
        } catch (IOException e) {
        } finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                }
            }
        }

        return bytes;
    }

    public static Object deseralize(byte[] bytes) {
        ObjectInputStream ois = null;
        Object result = null;
        try {
            // A null array throws NullPointerException here, which neither catch clause handles.
            ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
            ois = new ObjectInputStream(bais);
            result = ois.readObject();
        } catch (IOException e) {
            LogUtil.e(TAG, "deserialize->exception: %s", e.getMessage());
        } catch (ClassNotFoundException e) {
            LogUtil.e(TAG, "deserialize->exception: %s", e.getMessage());
        } finally {
            if (ois != null) {
                try {
                    ois.close();
                } catch (Exception e) {
                }
            }
        }
        // Null both when reading fails and when the serialized value itself was null.
        return result;
    }
}
