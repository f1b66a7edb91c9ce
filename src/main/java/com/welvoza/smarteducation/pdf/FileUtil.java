/*
 * Copies an asset into the filesystem by streaming it through an 8 KB buffer, creating parent
 * folders first and overwriting any existing file.
 */
package com.welvoza.smarteducation.pdf;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件操作
 */
public class FileUtil {

    /** 把 assets 里的 assetName 复制到 destinationPath（上级目录不存在时创建） */
    public static void copyAsset(Context context, String assetName, String destinationPath) throws IOException {
        File target = new File(destinationPath);
        // A bare file name has no parent, so no folder is created then.
        if (target.getParentFile() != null) {
            target.getParentFile().mkdirs();
        }
        InputStream in = context.getAssets().open(assetName);
        try {
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                // Nested finally blocks close the output, then the input, even when reading or
                // writing throws.
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
