/*
 * The sink list is copy-on-write and the pre-sink is a single volatile slot, so sinks can be added
 * or removed from any thread while a broadcast runs. broadcast reposts itself to the main thread
 * when needed, then invokes the matching method by reflection on the pre-sink and then on each
 * sink in the order they were added.
 */
package com.cydelix.net.broadcast;

import android.os.Handler;
import android.os.Looper;

import com.cydelix.net.utils.LogUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 把一次回调按方法名分发给所有监听者（sink）：每个 sink 上名为 methodName、
 * 只有一个参数且能接受 param 的公开方法被调用。分发在主线程进行，
 * 从别的线程调用时抛到主线程。预置 sink（pre-sink）只有一个位置，先于其它 sink 收到。
 */
public class BroadcastManager<T> {
    private static final String TAG = "BroadcastManager";

    /**
     * Copy-on-write: changes made during a broadcast do not affect the loop already running.
     */
    private final List<T> mSinks = new CopyOnWriteArrayList<T>();
    private volatile T mPreSink = null;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public void addSink(T sink) {
        // Null sinks and sinks already present (by equals) are ignored.
        if (sink != null && !mSinks.contains(sink)) {
            mSinks.add(sink);
        }
    }

    public void removeSink(T sink) {
        mSinks.remove(sink);
    }

    /**
     * Overwrites any previous pre-sink; passing null clears it.
     */
    public void addPreSink(T sink) {
        mPreSink = sink;
    }

    public void removePreSink() {
        mPreSink = null;
    }

    public boolean isInMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public Handler getHandler() {
        return mHandler;
    }

    public void broadcast(final String methodName, final Object param) {
        // Off the main thread the call is queued and returns at once, so delivery happens later,
        // in posting order.
        if (!isInMainThread()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    broadcast(methodName, param);
                }
            });
            return;
        }
        // Read into a local so that a concurrent removePreSink cannot clear it between the check
        // and the call.
        T preSink = mPreSink;
        if (preSink != null) {
            invoke(preSink, methodName, param);
        }
        for (T sink : mSinks) {
            invoke(sink, methodName, param);
        }
    }

    private void invoke(Object sink, String methodName, Object param) {
        // A sink without a matching method is skipped with a warning, and the broadcast goes on.
        Method method = findMethod(sink.getClass(), methodName, param);
        if (method == null) {
            LogUtil.w(TAG, sink.getClass().getName() + " has no " + methodName);
            return;
        }
        try {
            method.setAccessible(true);
            method.invoke(sink, param);
        } catch (IllegalAccessException e) {
            LogUtil.e(TAG, methodName + ": " + e.getMessage());
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            LogUtil.e(TAG, methodName + " failed in " + sink.getClass().getName() + ": " + cause);
            // Runtime exceptions and errors thrown by a sink propagate, so later sinks in this
            // broadcast are not called. Checked exceptions are only logged.
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
        }
    }

    /**
     * Searches public methods, including inherited ones, for a one-parameter method of that name
     * whose parameter type accepts param. A null param accepts any such method. A boxed value does
     * not match a primitive parameter, because isInstance is false for primitive classes.
     */
    private static Method findMethod(Class<?> cls, String methodName, Object param) {
        for (Method method : cls.getMethods()) {
            if (method.getName().equals(methodName) && method.getParameterTypes().length == 1
                    && (param == null || method.getParameterTypes()[0].isInstance(param))) {
                return method;
            }
        }
        return null;
    }
}
