/*
 * Decodes a single barcode from an image behind a content Uri, synchronously on the calling
 * thread. The image is read through the ContentResolver, scaled by BitmapUtils, and turned into
 * ARGB pixels, then a ZXing luminance source and a hybrid-binarized bitmap. A MultiFormatReader
 * tries that bitmap first and, if nothing is found, tries an inverted copy for light-on-dark
 * codes. The outcome is reported both through DecodeCallback and as the boolean return value. A
 * null handler is logged and returns false without any callback.
 */
package com.obmeren.qrcode.decode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.obmeren.util.Assertions;
import com.obmeren.util.BitmapUtils;
import com.obmeren.util.IoUtils;
import com.obmeren.util.Logger;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Decodes barcodes from an image.
 */
public class QrImageDecoder {

    /**
     * Filled once by the static block below and handed to the reader as the POSSIBLE_FORMATS hint.
     */
    public static final List<BarcodeFormat> SUPPORTED_FORMATS = new ArrayList<>();

    static {
        SUPPORTED_FORMATS.add(BarcodeFormat.AZTEC);
        SUPPORTED_FORMATS.add(BarcodeFormat.CODABAR);
        SUPPORTED_FORMATS.add(BarcodeFormat.CODE_39);
        SUPPORTED_FORMATS.add(BarcodeFormat.CODE_93);
        SUPPORTED_FORMATS.add(BarcodeFormat.CODE_128);
        SUPPORTED_FORMATS.add(BarcodeFormat.DATA_MATRIX);
        SUPPORTED_FORMATS.add(BarcodeFormat.EAN_8);
        SUPPORTED_FORMATS.add(BarcodeFormat.EAN_13);
        SUPPORTED_FORMATS.add(BarcodeFormat.ITF);
        SUPPORTED_FORMATS.add(BarcodeFormat.MAXICODE);
        SUPPORTED_FORMATS.add(BarcodeFormat.PDF_417);
        SUPPORTED_FORMATS.add(BarcodeFormat.QR_CODE);
        SUPPORTED_FORMATS.add(BarcodeFormat.RSS_14);
        SUPPORTED_FORMATS.add(BarcodeFormat.RSS_EXPANDED);
        SUPPORTED_FORMATS.add(BarcodeFormat.UPC_A);
        SUPPORTED_FORMATS.add(BarcodeFormat.UPC_E);
        SUPPORTED_FORMATS.add(BarcodeFormat.UPC_EAN_EXTENSION);
    }

    private static final String TAG = "vz-QRcodeImgScanner";

    /**
     * When a call with a non-null handler returns normally, it reports through exactly one of
     * these methods.
     */
    public interface DecodeCallback {

        void onDecoded(Result result);

        void onNotFound();
    }

    public boolean decodeImage(Context context, Uri imageUri, DecodeCallback handler) {
        // With no handler the outcome cannot be reported, so only the log and the false return
        // remain.
        if (handler == null) {
            Logger.logError(TAG, "decode failed handler is null");
            Assertions.fail();
            return false;
        }

        // Missing input is treated the same as an image with no barcode.
        if (imageUri == null || context == null) {
            //always notify not found when something fails
            handler.onNotFound();
            Logger.logError(TAG, "decode failed " + imageUri + ", " + context + ", " + handler);
            return false;
        }

        Bitmap bitmap = null;
        Bitmap srcBitmap = null;

        InputStream is = null;

        // Both caught errors leave srcBitmap null, so the check below turns a missing file or
        // exhausted memory into onNotFound.
        try {
            is = context.getContentResolver().openInputStream(imageUri);
            bitmap = BitmapFactory.decodeStream(is);
            // Decoding works on the scaled bitmap, while the full-size bitmap is kept only so it
            // can be recycled.
            srcBitmap = BitmapUtils.scaleBitmap(bitmap, 800);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        } finally {
            // Runs in finally, so the stream is closed on success and when either error is caught.
            IoUtils.closeQuietly(is);
        }

        if (srcBitmap == null) {
            //always notify not found when something fails
            handler.onNotFound();
            return false;
        }

        int width = srcBitmap.getWidth();
        int height = srcBitmap.getHeight();
        // One ARGB int per pixel; a 400x300 bitmap gives 120000 entries.
        int[] pixels = new int[width * height];
        // Copy the pixels of the bitmap
        srcBitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        Result result = null;

        LuminanceSource source = new RGBLuminanceSource(width, height, pixels);

        MultiFormatReader reader = new MultiFormatReader();
        // HybridBinarizer turns luminance into black and white with local thresholds.
        BinaryBitmap bitmapBm = new BinaryBitmap(new HybridBinarizer(source));

        try {
            Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
            hints.put(DecodeHintType.POSSIBLE_FORMATS, SUPPORTED_FORMATS);
            reader.setHints(hints);
            //may fail but ignore
            result = reader.decode(bitmapBm);
        } catch (ReaderException e) {
            e.printStackTrace();
            Logger.logException(TAG, e);
        } catch (NullPointerException e) {
            Logger.logException(TAG, e);
        } catch (ArrayIndexOutOfBoundsException aoe) {
            Logger.logException(TAG, aoe);
        } finally {
            // Resetting in finally clears the reader's state so the same instance can be used for
            // the retry.
            reader.reset();
        }
        if (result == null) {
            // retry with the inverted image
            LuminanceSource invertedSource = source.invert();
            bitmapBm = new BinaryBitmap(new HybridBinarizer(invertedSource));
            try {
                result = reader.decode(bitmapBm);
            } catch (NotFoundException nfe) {
                Logger.logException(TAG, nfe);
            } finally {
                reader.reset();
            }
        }

        // Reaching here with null means both attempts failed.
        if (result == null) {
            handler.onNotFound();
            return false;
        } else {
            handler.onDecoded(result);
            // Recycling happens after onDecoded returns, on the success path.
            BitmapUtils.recycle(bitmap);
            BitmapUtils.recycle(srcBitmap);
            return true;
        }
    }
}
