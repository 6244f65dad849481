/*
 * Helps with the legacy android.hardware.Camera API. It sets the preview's display orientation
 * from the screen rotation and the sensor's mount angle, rotates and mirrors captured bitmaps, and
 * picks preview sizes. The instance is created on the first getInstance call. Size picking first
 * sorts the caller's list in place by height. getBestPreviewSize then scans that same sorted list,
 * so the order of calls matters.
 */
package com.obmeren.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.view.Surface;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class CameraHelper {
    /**
     * Set on the first getInstance call.
     */
    private static CameraHelper instance = null;
    private WidthAscComparator ascWidthComparator = new WidthAscComparator();
    private WidthDescComparator descWidthComparator = new WidthDescComparator();

    private CameraHelper() {
    }

    public static CameraHelper getInstance() {
        if (instance == null) {
            instance = new CameraHelper();
        }

        return instance;
    }

    /**
     * Maps display rotation 0..3 to degrees. Front camera, sensor 270 at rotation 1:
     * (270+90)%360=0, then (360-0)%360=0. The mirror is undone by the second step. Back camera,
     * sensor 90 at 270 degrees: (90-270+360)%360=180. The +360 keeps the value non-negative.
     */
    public void setCameraDisplayOrientation(Activity activity, int cameraId, Camera camera) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        // Stays 0 if the rotation is not one of the four Surface constants.
        int degrees = 0;
        switch(rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
        }

        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;
        } else {
            result = (info.orientation - degrees + 360) % 360;
        }

        // This turns only the on-screen preview, not the bytes of a taken picture; the bitmap
        // methods below rotate those.
        camera.setDisplayOrientation(result);
    }

    /**
     * Uses only the sensor's mount angle, not the current screen rotation.
     */
    public Bitmap correctBitmapOrientation(int cameraId, Bitmap src) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        return this.rotateAndMirror(cameraId, info.orientation, src);
    }

    /**
     * The rotation is applied first and the horizontal flip for camera id 1 after it. The result
     * is a filtered bitmap made from the original; the original is left for the caller to recycle.
     */
    public Bitmap rotateAndMirror(int cameraId, int orientation, Bitmap origin) {
        Matrix matrix = new Matrix();
        matrix.postRotate(orientation);
        if (cameraId == 1) {
            matrix.postScale(-1.0F, 1.0F);
        }

        return Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), matrix, true);
    }

    /**
     * Sorts the caller's list by ascending height in place, then returns the first size at least
     * as tall as requested. With heights 480, 720 and 1080, a request of 700 gives 720, and a
     * request of 2000 finds none and falls back to 480. An empty list makes get(0) throw
     * IndexOutOfBoundsException.
     */
    public Camera.Size getSizeAtLeastHeight(List<Camera.Size> sizeList, int height) {
        Collections.sort(sizeList, new HeightComparator());
        int index = 0;
        for (; index < sizeList.size(); ++index) {
            if (sizeList.get(index).height >= height) {
                break;
            }
        }

        // No size was tall enough, so the shortest one is used.
        if (index == sizeList.size()) {
            index = 0;
        }

        return sizeList.get(index);
    }

    /**
     * Starts from the size picked by height, then takes the first 4:3 size in height order whose
     * area is larger and stops there. The result is that first match, not the largest 4:3 size.
     * Example: starting at 1280x720 (921600), 640x480 is skipped and 1440x1080 (1555200) wins.
     */
    public Camera.Size getBestPreviewSize(List<Camera.Size> sizeList, int height) {
        Camera.Size bestSize = this.getSizeAtLeastHeight(sizeList, height);
        Iterator<Camera.Size> iterator = sizeList.iterator();

        while(iterator.hasNext()) {
            Camera.Size size = iterator.next();
            if (this.isFourThreeRatio(size.width, size.height) && size.width * size.height > bestSize.width * bestSize.height) {
                bestSize = size;
                break;
            }
        }

        return bestSize;
    }

    /**
     * Swaps the sides so height holds the longer one, then tests whether long divided by short is
     * within 0.02 of 4/3. 1440x1080 gives 1.333, which is true; 1280x720 gives 1.778, which is
     * false. Zero sides give Infinity or NaN, both false.
     */
    public boolean isFourThreeRatio(int width, int height) {
        if (width >= height) {
            int temp = height;
            height = width;
            width = temp;
        }

        double ratio = (double)height / width;
        return Math.abs(ratio - 1.3333333333333333) < 0.02;
    }

    /**
     * Returns 1 when left is wider, so sorting with it puts narrower sizes first.
     */
    public class WidthDescComparator implements Comparator<Camera.Size> {
        public WidthDescComparator() {
        }

        @Override
        public int compare(Camera.Size left, Camera.Size right) {
            return this.compareSizes(left, right);
        }

        public int compareSizes(Camera.Size left, Camera.Size right) {
            int result;
            if (left.width == right.width) {
                result = 0;
            } else if (left.width > right.width) {
                result = 1;
            } else {
                result = -1;
            }

            return result;
        }
    }

    /**
     * Returns 1 when left is narrower, so sorting with it puts wider sizes first.
     */
    public class WidthAscComparator implements Comparator<Camera.Size> {
        public WidthAscComparator() {
        }

        @Override
        public int compare(Camera.Size left, Camera.Size right) {
            return this.compareSizes(left, right);
        }

        public int compareSizes(Camera.Size left, Camera.Size right) {
            int result;
            if (left.width == right.width) {
                result = 0;
            } else if (left.width < right.width) {
                result = 1;
            } else {
                result = -1;
            }

            return result;
        }
    }

    /**
     * Orders by height, shortest first; getSizeAtLeastHeight relies on this ascending order.
     */
    public class HeightComparator implements Comparator<Camera.Size> {
        public HeightComparator() {
        }

        @Override
        public int compare(Camera.Size left, Camera.Size right) {
            return this.compareSizes(left, right);
        }

        public int compareSizes(Camera.Size left, Camera.Size right) {
            int result;
            if (left.height == right.height) {
                result = 0;
            } else if (left.height > right.height) {
                result = 1;
            } else {
                result = -1;
            }

            return result;
        }
    }
}
