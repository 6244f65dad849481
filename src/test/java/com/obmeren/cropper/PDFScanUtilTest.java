package com.obmeren.cropper;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PDFScanUtilTest {

    /** A 10x10 page of the given paper gray with a 2x2 dark blue ink mark and one blue pixel. */
    private static Bitmap page(int paper) {
        Bitmap page = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        page.eraseColor(Color.rgb(paper, paper, paper));
        for (int i = 0; i < 4; i++) {
            page.setPixel(i % 2, i / 2, Color.rgb(30, 30, 60));
        }
        page.setPixel(9, 9, Color.rgb(90, 110, 200));
        return page;
    }

    @Test
    public void paperTurnsWhiteAndInkBlackAtThePagesOwnBrightness() {
        // dim photo: paper 150 is the page's brightness, so it turns white
        Bitmap dim = page(150);
        Bitmap scanned = PDFScanUtil.getInstance().getPDFStyleBitmap(dim);
        assertEquals(Color.WHITE, scanned.getPixel(5, 5));
        assertEquals(Color.BLACK, scanned.getPixel(0, 0));
        assertEquals(Color.rgb(183, 183, 183), scanned.getPixel(9, 9));
        assertEquals(Color.rgb(150, 150, 150), dim.getPixel(5, 5));
        assertEquals(10, scanned.getHeight());

        // bright page: gray 160 is a mark on it and stays gray
        Bitmap bright = page(245);
        bright.setPixel(5, 5, Color.rgb(160, 160, 160));
        assertEquals(Color.rgb(116, 116, 116), PDFScanUtil.getInstance().getPDFStyleBitmap(bright).getPixel(5, 5));
    }
}
