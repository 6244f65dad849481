/*
 * Writes bitmaps as JPEG files under a qrcode folder in external storage. Gallery saves get a
 * timestamped name and are announced to the media scanner. Share saves overwrite a single file in
 * a tmp subfolder. Both paths go through saveBitmap, which returns the written file, or null when
 * the file cannot be opened.
 */
package com.obmeren.e;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.obmeren.util.IoUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class ImageSaver {

    private final File directory = new File(Environment.getExternalStorageDirectory(), "qrcode");
    private final File tmpDirectory;

    public ImageSaver() {
        // The folders are created once here and checked again before each save.
        this.directory.mkdirs();
        tmpDirectory = new File(directory, "tmp");
        tmpDirectory.mkdirs();
    }

    private void notifyMediaScanner(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(file));
        context.sendBroadcast(intent);
    }

    public File saveBitmap(Context context, Bitmap bitmap, File imgFile) {
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(imgFile);
            // Quality 100 is the highest JPEG setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Null tells the caller that nothing was written.
            imgFile = null;
        } finally {
            IoUtils.closeQuietly(fOut);
        }
        return imgFile;
    }

    public File saveBitmapToGallery(Context context, Bitmap bitmap) {
        // The current time in milliseconds gives each gallery save its own file name.
        File imgFile = new File(this.directory, System.currentTimeMillis() + ".jpg");
        if (!directory.exists()){
            directory.mkdirs();
        }
        File file = saveBitmap(context, bitmap, imgFile);
        notifyMediaScanner(context, imgFile);
        return file;
    }

    public File saveShareBitmap(Context context, Bitmap bitmap) {
        File imgFile = new File(this.directory, "tmp/share_qrcode.jpg");
        if (!tmpDirectory.exists()) {
            tmpDirectory.mkdirs();
        }
        return saveBitmap(context, bitmap, imgFile);
    }
}
