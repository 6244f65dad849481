/*
 * Writes a 240x240 PNG into dir as a temporary file and returns its file Uri. With null text, an
 * empty matrix gives an all-white picture.
 */
package com.obmeren.qrcode.decode;

import android.net.Uri;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** Test support: writes a PNG picture holding a QR code (text non-null) or nothing (text null). */
public class QrImages {

    public static Uri write(File dir, String text, boolean inverted) throws Exception {
        BitMatrix matrix = text == null ? new BitMatrix(240, 240)
                : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                // A set module is drawn black and an unset one white; inverted flips both through
                // the != test, e.g. a set module with inverted true becomes white.
                image.setRGB(x, y, matrix.get(x, y) != inverted ? 0x000000 : 0xffffff);
            }
        }
        File file = File.createTempFile("code", ".png", dir);
        ImageIO.write(image, "png", file);
        return Uri.fromFile(file);
    }
}
