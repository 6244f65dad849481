package com.obmeren.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

import com.google.zxing.common.BitMatrix;
import com.obmeren.bean.QrStyleItem;

/**
 * Renders QRCodes in different Bitmap formats.
 */
public class QrBitmapRenderer {
    /**
     * Creates a QR code bitmap using the image style or color defined in {@code item},
     * and applies the Qr Style background to the {@code destFrameLayout} View.
     * @param originalQrBitMatrix the Original BitMatrix of the QR Code
     * @param destFrameLayout the FrameLayout that needs styling
     * @param item the QR Style (Logo) bean object that defines which logo to use
     * @return the Renderer QRCode bitmap with the style applied, or null if error encountered
     */
    public static Bitmap createStyledQrCode(BitMatrix originalQrBitMatrix, FrameLayout destFrameLayout, QrStyleItem item) {
        // A null item calls Assertions.fail, which is a no-op while disabled. The method then
        // returns null and leaves the layout untouched.
        Bitmap qrBitmap = null;
        if (item == null) {
            Assertions.fail("Notify Qrcode Style Fail: style bean is null");
        } else {
            // notify QR code
            if (item.getDrawableResId() != null) {
                // draw image qrcode
                Drawable drawable = destFrameLayout.getResources().getDrawable(item.getDrawableResId());
                qrBitmap = createQrBitmapWithLogo(originalQrBitMatrix, originalQrBitMatrix.getWidth(), BitmapUtils.drawableToBitmap(drawable));

            } else if (item.getColor() != null) {
                // draw color qrcode
                qrBitmap = QrBitmapRenderer.createQrBitmap(originalQrBitMatrix, originalQrBitMatrix.getWidth(), item.getColor(), Color.WHITE);
            }

            // set background
            if (item.getBackgroundResId() != null) {
                destFrameLayout.setBackgroundResource(item.getBackgroundResId());
            } else {
                // Falls back to a white background when the style defines none.
                destFrameLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            }

            return qrBitmap;
        }

        return qrBitmap;
    }

    /**
     * @param matrix Original QRCode BitMatrix
     * @param size   size of the Qr Bitmap to generate (size x size)
     * @param fgColor The color used for painting the QR Code foreground
     * @param bgColor The color used for painting the QR Code background
     * @return the target QR Code as Bitmap
     */
    public static Bitmap createQrBitmap(BitMatrix matrix, int size, int fgColor, int bgColor) {
        return renderQrBitmap(matrix,size,fgColor,bgColor,null, null, 0);
    }

    public static Bitmap createQrBitmapWithLogo(BitMatrix matrix, int size, Bitmap logoBitmap) {
        return renderQrBitmap(matrix, size, Color.BLACK, Color.WHITE, logoBitmap, null, 0);
    }

    /**
     * @param matrix the original QRCode BitMatrix
     * @param size the size of the target Qr Bitmap to generate (size x size)
     * @param fgColor The color used for painting the QR Code foreground
     * @param bgColor The color used for painting the QR Code background
     * @param logoBitmap the Bitmap Logo that will replace the foreground of the QR Code if existing
     * @param overLayerBitmap the Bitmap Logo that will be overlaid in the middle of the QR Code if existing
     * @param overLayerRatio a float ratio used to scale the size of the overlaying logo
     *                       Setting ratio outside of the normal range of [0,1] will set the value to 0.2
     * @return the QRCode Bitmap, if logoBitmap and overLayerBitmap are present, they will be applied
     */
    public static Bitmap renderQrBitmap(BitMatrix matrix, int size, int fgColor, int bgColor, Bitmap logoBitmap,
                                         Bitmap overLayerBitmap, float overLayerRatio) {
        // first deal with logo, scale to size
        if(logoBitmap != null) {
            // Scaling the logo to size x size keeps getPixel(x, y) in range for every pixel below.
            // A false filter gives unsmoothed scaling.
            logoBitmap = Bitmap.createScaledBitmap(logoBitmap, size, size, false);
        }

        // Row-major layout: pixel (x, y) sits at y * size + x. For size 300, (10, 2) is index 610.
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // The matrix is queried for every x, y in [0, size). True cells take the logo
                // pixel or fgColor, and the rest take bgColor.
                if (matrix.get(x, y)) {
                    if(logoBitmap != null) {
                        pixels[y * size + x] = logoBitmap.getPixel(x, y);
                    } else{
                        pixels[y * size + x] = fgColor;
                    }
                } else  {
                    pixels[y * size + x] = bgColor;
                }
            }
        }

        // ARGB_8888 matches the packed ARGB ints in pixels.
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, size, 0, 0, size, size);

        if(overLayerBitmap != null) {
            return overlayBitmap(bitmap, overLayerBitmap, overLayerRatio);
        }

        return bitmap;
    }


    /**
     * @param backgroundSourceBitmap the Bitmap used as the background of the Result
     * @param overlayBitmap the Bitmap used as the overlay
     * @param ratio the scaling Ratio of the overlay Bitmap, a float value in the range of [0,1]
     *              if the ratio is outside of the normal range it is set to 0.2f
     * @return Bitmap with the overlay in the center, Background Bitmap is not modified
     */
    private static Bitmap overlayBitmap(Bitmap backgroundSourceBitmap, Bitmap overlayBitmap, float ratio) {
        if(backgroundSourceBitmap == null) {
            return null;
        }

        if(overlayBitmap == null) {
            return backgroundSourceBitmap;
        }

        // Out-of-range ratios fall back to 0.2. Values 0 and 1 are kept.
        if(ratio < 0 || ratio > 1){
            ratio = .2f;
        }
        int backgroundWidth  = backgroundSourceBitmap.getWidth();
        int backgroundHeight = backgroundSourceBitmap.getHeight();
        int overlayWidth     = overlayBitmap.getWidth();
        int overlayHeight    = overlayBitmap.getHeight();

        // Drawing into a new bitmap leaves the source bitmap unmodified.
        Bitmap resultBitmap = Bitmap.createBitmap(backgroundWidth, backgroundHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(resultBitmap);
        canvas.drawBitmap(backgroundSourceBitmap, 0, 0, null);

        // Scaling about the center makes the overlay span ratio times the background, whatever its
        // own size. A 400 px background with ratio 0.2 gives an 80 px overlay from 160 to 240.
        canvas.scale((backgroundWidth * ratio) / overlayWidth,(backgroundHeight * ratio) / overlayHeight, backgroundWidth/2,backgroundHeight/2);
        // Under that scale, an overlay placed at center minus half its size ends up centered.
        canvas.drawBitmap(overlayBitmap, backgroundWidth /2 -  overlayWidth / 2, backgroundHeight /2 - overlayHeight / 2 , null);

        return resultBitmap;
    }
}
