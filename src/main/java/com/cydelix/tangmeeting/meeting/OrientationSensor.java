/*
 * Listens to the accelerometer and turns each reading into one of the ORIENTATION_ constants. The
 * registered listener is called only when the result differs from the last one. start and stop
 * register and unregister with the SensorManager at most once each, tracked by a flag.
 */
package com.cydelix.tangmeeting.meeting;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

/**
 * 自定义重力传感器
 */
@SuppressWarnings("ALL")
public class OrientationSensor implements SensorEventListener {
    private SensorManager mSensorManager;
    private Sensor mAccelerometer;
    /**
     * Starts at 0, which matches no constant, so the first classified reading always reaches the
     * listener.
     */
    private int currentOrientation;
    private Context mContext;
    private boolean registered = false;
    public static final int ORIENTATION_TOP_UP = 1;
    public static final int ORIENTATION_BOTTOM_UP = 2;
    public static final int ORIENTATION_RIGHT_UP = 3;
    public static final int ORIENTATION_LEFT_UP = 4;

    float x;
    float y;
    float z;

    public interface OrientationChangeListener {
        void onOrientationChanged(int orientation);
    }

    private OrientationChangeListener orientationChangeListener;

    public OrientationSensor(Context mContext) {
        this.mContext = mContext;
        mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    public void setOrientationChangeListener(OrientationChangeListener orientationChangeListener) {
        this.orientationChangeListener = orientationChangeListener;
    }

    /**
     * Guarded by registered, so repeated calls add no second registration; readings arrive at
     * SENSOR_DELAY_NORMAL.
     */
    public void start() {
        if (!registered) {
            mSensorManager.registerListener(this, mAccelerometer, SensorManager.SENSOR_DELAY_NORMAL);
            registered = true;
            Log.d("tangphone", "orientation sensor start!");
        }
    }

    public void stop() {
        if (registered) {
            mSensorManager.unregisterListener(this, mAccelerometer);
            registered = false;
            Log.d("tangphone", "orientation sensor stop!");
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // 获取x、y、z的重力大小
            x = event.values[0];
            y = event.values[1];
            z = event.values[2];
            // Starting from the current value means a reading that fits no branch keeps the old
            // orientation and fires nothing; a phone lying flat (x≈0, y≈0) is one such reading.
            int orientation = currentOrientation;
            float g = 6; // 重力临界值
            // With threshold 6: x=-8, y=2 gives LEFT_UP; x=8, y=2 gives RIGHT_UP; x=1, y=9 gives
            // TOP_UP; x=-8, y=7 matches no branch.
            if (x < -g && y < g) {
                orientation = ORIENTATION_LEFT_UP;
            } else if (x > g && y < g) {
                orientation = ORIENTATION_RIGHT_UP;
            } else if (y > g && Math.abs(x) < g) {
                orientation = ORIENTATION_TOP_UP;
            }
            // 重力方向发生改变时
            if (orientation != currentOrientation) {
                // The stored value is updated and orientationChangeListener, if set, is called.
                currentOrientation = orientation;
                if (orientationChangeListener != null) {
                    orientationChangeListener.onOrientationChanged(orientation);
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

}
