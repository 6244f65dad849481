package com.obmeren.qrcode.encode;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

/**
 * The main class which implements QR Code bitmap generation API. First construct the class with the
 * data to encode, then call {@link #toBitmap()}.
 */
public class QrBitmapGenerator {

    private static final String TAG = QrBitmapGenerator.class.getSimpleName();
    /**
     * Quiet zone in modules, passed to the writer as the MARGIN hint.
     */
    private final int margin = 1;

    private String content;
    //bitmap size in pixel
    private int size = 500;
    //barcode format
    private BarcodeFormat format = BarcodeFormat.QR_CODE;

    private BitMatrix matrix;

    /**
     * Size is used for both width and height of the requested matrix. The bitmap takes the
     * matrix's own dimensions.
     */
    public QrBitmapGenerator(String content, int size) {
        this.content = content;
        this.size = size;
    }

    /**
     * Encodes the content into a {@link BitMatrix} and renders it onto a {@link Bitmap}.
     * @return the bitmap, or null if there is no content or it cannot be encoded
     * @throws WriterException if encoding fails
     */
    public Bitmap toBitmap() throws WriterException {
        Bitmap bitmap = null;

        //do not generate if no content
        if (TextUtils.isEmpty(content)) {
            return bitmap;
        }

        // Create the BitMatrix for the QR-Code here
        Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, margin);
        try {
            // The matrix is kept in a field so getMatrix and clear can reach it, and each call
            // overwrites it.
            matrix = new MultiFormatWriter().encode(content, format, size, size, hints);
        } catch (IllegalArgumentException e) {
            return bitmap;
        }

        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            // Row-major layout. A 500 by 500 matrix needs 250000 ints, about 1 MB, before the
            // bitmap itself is allocated.
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }

        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    public BitMatrix getMatrix(){
        return matrix;
    }

    /**
     * Only valid after a toBitmap call that produced a matrix, because otherwise matrix is null
     * here.
     */
    public void clear() {
        matrix.clear();
        matrix = null;
    }
}
