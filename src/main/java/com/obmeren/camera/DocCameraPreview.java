/*
 * A SurfaceView that registers itself as its own holder's callback and drives the preview of the
 * camera it is given. start sets the display orientation and the supported preview size best
 * matched to the screen width, binds the holder and starts the preview. ready records whether the
 * last start succeeded and is cleared when the surface goes away; with a null camera, start does
 * nothing.
 */
package com.obmeren.camera;

import android.app.Activity;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.obmeren.util.CameraHelper;

/**
 * Camera preview surface of the document screen. start() can run before the surface exists;
 * surfaceCreated starts the preview again once it does.
 */
public class DocCameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private final Activity activity;
    private final Camera camera;
    private final int cameraId;
    /**
     * Set true only after startPreview returns; set false after any failure in start or once the
     * surface is destroyed.
     */
    private volatile boolean ready;

    public DocCameraPreview(Activity activity, Camera camera, int cameraId) {
        super(activity);
        this.activity = activity;
        this.camera = camera;
        this.cameraId = cameraId;
        getHolder().addCallback(this);
    }

    public void start() {
        if (camera == null) {
            return;
        }
        try {
            CameraHelper helper = CameraHelper.getInstance();
            helper.setCameraDisplayOrientation(activity, cameraId, camera);
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = helper.getBestPreviewSize(parameters.getSupportedPreviewSizes(),
                    getResources().getDisplayMetrics().widthPixels);
            parameters.setPreviewSize(size.width, size.height);
            camera.setParameters(parameters);
            camera.setPreviewDisplay(getHolder());
            camera.startPreview();
            ready = true;
        } catch (Exception e) {
            ready = false;
            Log.e("DocCameraPreview", "start preview failed", e);
        }
    }

    public boolean isReady() {
        return ready;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        ready = false;
    }
}
