package com.obmeren.camera;

import android.hardware.Camera;

import java.util.List;

public class FlashUtil {
    public enum FlashState {
        ON, OFF, AUTO, TORCH
    }

    /**
     * Sets the mode only when the camera lists it; a camera without a flash is left as it is.
     */
    public static void setFlashMode(Camera camera, String mode) {
        try {
            Camera.Parameters parameters = camera.getParameters();
            List<String> modes = parameters.getSupportedFlashModes();
            if (modes != null && modes.contains(mode)) {
                parameters.setFlashMode(mode);
                camera.setParameters(parameters);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
