package com.obmeren.cropper;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Settings of the crop window and of the saved crop. Window sizes are in view pixels, result
 * sizes in image pixels.
 */
public class CropImageOptions {

    public int minCropWindowWidth;
    public int minCropWindowHeight;
    public int minCropResultWidth = 40;
    public int minCropResultHeight = 40;
    public int maxCropResultWidth = 99999;
    public int maxCropResultHeight = 99999;

    public Uri outputUri = Uri.EMPTY;
    public Bitmap.CompressFormat outputCompressFormat = Bitmap.CompressFormat.JPEG;
    public int outputCompressQuality = 90;
    public int outputRequestWidth;
    public int outputRequestHeight;
    public CropImageView.RequestSizeOptions outputRequestSizeOptions = CropImageView.RequestSizeOptions.NONE;

    public CropImageOptions() {
        minCropWindowWidth = minCropWindowHeight = (int) (42 * Resources.getSystem().getDisplayMetrics().density);
    }
}
