package com.ixmevia.hipal.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.ixmevia.hipal.MyApplication;

/**
 * Step counting from the accelerometer while a sport runs. The latest acceleration is kept in x,
 * y, z (and deviceX, deviceY, deviceZ, stored with each track point). A step is counted each time
 * the size of the acceleration rises above STEP_THRESHOLD after having fallen below
 * RESET_THRESHOLD, at most once every MIN_STEP_INTERVAL ms.
 * beginStatistics starts listening; stopStatistics stops. While isPousing is set (a paused sport)
 * the count is kept for the next beginStatistics; otherwise it starts again from 0.
 */
public class SensorUtils implements SensorEventListener {

    private static final float STEP_THRESHOLD = 11.5f;
    private static final float RESET_THRESHOLD = 9.0f;
    private static final long MIN_STEP_INTERVAL = 250;

    private static SensorUtils instance;

    public static double x;
    public static double y;
    public static double z;
    public static double deviceX;
    public static double deviceY;
    public static double deviceZ;

    public boolean isRegist = false;
    public boolean isPousing = false;

    private final SensorManager sensorManager;
    private int count = 0;
    private boolean armed = true;
    private long lastStepTime = 0;

    public static synchronized SensorUtils getInstance() {
        if (instance == null) {
            instance = new SensorUtils(MyApplication.getInstance());
        }
        return instance;
    }

    private SensorUtils(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void beginStatistics() {
        if (!isPousing) {
            count = 0;
        }
        armed = true;
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
        isRegist = true;
    }

    public void stopStatistics() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        isRegist = false;
    }

    /** Steps counted since the sport began. */
    public int getCount() {
        return count;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        x = event.values[0];
        y = event.values[1];
        z = event.values[2];
        deviceX = x;
        deviceY = y;
        deviceZ = z;
        double magnitude = Math.sqrt(x * x + y * y + z * z);
        if (armed && magnitude > STEP_THRESHOLD) {
            long now = event.timestamp / 1000000L;
            if (now - lastStepTime >= MIN_STEP_INTERVAL) {
                count++;
                lastStepTime = now;
            }
            armed = false;
        } else if (magnitude < RESET_THRESHOLD) {
            armed = true;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
