/*
 * Base fragment that listens to the accelerometer and magnetic field while resumed and keeps the
 * device orientation in values for subclasses. Each event copies its three readings into the
 * matching array, then updateOrientation builds a rotation matrix from both and converts it to
 * azimuth, pitch and roll in radians. onAttach must obtain the SensorManager before onResume
 * registers the listeners; onPause unregisters both sensors with a single call.
 */
package com.obmeren.fragment;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.cootek.business.base.BBaseFragment;
import com.qrcorde.scan.barcode.reader.generator.cn.R;
import com.obmeren.util.Logger;
import com.obmeren.util.ToastUtil;

public class SensorFragment extends BBaseFragment implements SensorEventListener {
    private final float[] accelerometerValues = new float[3];
    private final float[] magneticValues = new float[3];
    /**
     * A 3x3 rotation matrix stored row by row, the layout getRotationMatrix fills and
     * getOrientation reads.
     */
    private final float[] rotationMatrix = new float[9];
    /**
     * Azimuth, pitch and roll in radians at index 0, 1 and 2.
     */
    protected final float[] values = new float[3];

    private SensorManager sensorManager;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        sensorManager = (SensorManager) (getContext().getSystemService(Context.SENSOR_SERVICE));
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean accelerometerRegistered = sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
        boolean magneticRegistered = sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_NORMAL);
        // False when either registration fails, such as on a device lacking one of the sensors,
        // and a toast tells the user.
        sensorsAvailable = accelerometerRegistered && magneticRegistered;
        if (!sensorsAvailable) {
            ToastUtil.showShortToast(getContext(), getString(R.string.device_sensor_unavailable));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        sensorManager.unregisterListener(this);
    }

    /**
     * Starts true and is recomputed only in onResume.
     */
    protected boolean sensorsAvailable = true;

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) { }

    @Override
    public void onSensorChanged(SensorEvent event) {
        //监听加速度
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            System.arraycopy(event.values, 0, accelerometerValues, 0, accelerometerValues.length);
            Logger.logError("TAG", accelerometerValues[0] + " " + accelerometerValues[1] + " " + accelerometerValues[2]);
        }

        // 监听磁场
        else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            System.arraycopy(event.values, 0, magneticValues, 0, magneticValues.length);
            Logger.logError("TAG", magneticValues[0] + " " + magneticValues[1] + " " + magneticValues[2]);
        }
        // Runs after an event of either kind, so the orientation combines the newest reading of
        // each sensor.
        updateOrientation();
    }

    protected void updateOrientation() {
        // When the gravity reading is too small, for example before the first accelerometer event,
        // getRotationMatrix returns false and leaves rotationMatrix unchanged. values then repeats
        // the previous orientation.
        SensorManager.getRotationMatrix(rotationMatrix, null, accelerometerValues, magneticValues);
        SensorManager.getOrientation(rotationMatrix, values);
    }
}
