package com.obmeren.cropper;

import android.graphics.Bitmap;

/**
 * Makes a photo of a page look scanned: gray, with the paper turned white and the ink black. The
 * levels follow the page's mean brightness m: gray at or above 0.9 m becomes white, at or below
 * m / 2 black, and the values between are stretched.
 */
public class PDFScanUtil {

    private static final PDFScanUtil INSTANCE = new PDFScanUtil();

    public static PDFScanUtil getInstance() {
        return INSTANCE;
    }

    /** Returns a new bitmap; the source is left as it is. A null source gives null. */
    public Bitmap getPDFStyleBitmap(Bitmap source) {
        if (source == null) {
            return null;
        }
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        long sum = 0;
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            pixels[i] = (((c >> 16) & 0xFF) * 299 + ((c >> 8) & 0xFF) * 587 + (c & 0xFF) * 114) / 1000;
            sum += pixels[i];
        }
        float mean = (float) sum / pixels.length;
        float black = mean / 2;
        float range = Math.max(1f, mean * 0.9f - black);
        for (int i = 0; i < pixels.length; i++) {
            int v = Math.round(Math.min(255f, Math.max(0f, (pixels[i] - black) * 255f / range)));
            pixels[i] = 0xFF000000 | (v << 16) | (v << 8) | v;
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }
}
