/*
 * Checks how CropWindowCalculator's move handler changes the crop window when a touch near an
 * edge, a corner or the centre is dragged. A drag moves that part of the window by the finger's
 * offset and keeps the window inside the image. Resizing also stays within the minimum and maximum
 * sizes.
 */
package com.obmeren.cropper;

import static org.junit.Assert.assertEquals;

import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CropWindowMoveHandlerTest {

    /**
     * The image bounds are passed both to the calculator and to each move, in view pixels.
     */
    private static final RectF IMAGE = new RectF(0, 0, 300, 200);

    /** Window 90,50-210,150 over a 300x200 image; sizes in image pixels are twice the view's. */
    private static CropWindowCalculator calculator(int minResult, int maxResult) {
        // Scale 2 in both directions means result limits in image pixels are halved in view
        // pixels; the window itself may never be smaller than 20.
        CropImageOptions options = new CropImageOptions();
        options.minCropWindowWidth = options.minCropWindowHeight = 20;
        options.minCropResultWidth = options.minCropResultHeight = minResult;
        options.maxCropResultWidth = options.maxCropResultHeight = maxResult;
        CropWindowCalculator calculator = new CropWindowCalculator();
        calculator.applyOptions(options);
        calculator.setImageBoundsAndScale(IMAGE.width(), IMAGE.height(), 2, 2);
        calculator.setCropWindowRect(new RectF(90, 50, 210, 150));
        return calculator;
    }

    private static RectF drag(CropWindowCalculator calculator, float x, float y, float toX, float toY) {
        // Picks the handler for the touch point with a touch radius of 10, moves it to the end
        // point and returns the window afterwards.
        calculator.getMoveHandler(x, y, 10, CropImageView.CropShape.RECTANGLE).move(toX, toY, IMAGE);
        return calculator.getCropWindowRect();
    }

    @Test
    public void edgesCornersAndCentreFollowTheFinger() {
        // touch point, finger's end point, expected window; touches sit a little off the handle
        float[][] cases = {
                {92, 100, 72, 100, 70, 50, 210, 150},    // left edge
                {150, 52, 150, 32, 90, 30, 210, 150},    // top edge
                {208, 100, 258, 100, 90, 50, 260, 150},  // right edge
                {150, 148, 150, 178, 90, 50, 210, 180},  // bottom edge
                {91, 51, 81, 41, 80, 40, 210, 150},      // top left
                {209, 51, 219, 61, 90, 60, 220, 150},    // top right
                {91, 149, 101, 159, 100, 50, 210, 160},  // bottom left
                {209, 149, 199, 139, 90, 50, 200, 140},  // bottom right
                {140, 90, 160, 110, 110, 70, 230, 170},  // centre
        };
        // A new calculator per case restarts every drag from the same window. In the left-edge
        // case the touch is 2 px right of the edge at 90, so a finger ending at 72 puts the edge
        // at 70 and keeps that offset.
        for (float[] c : cases) {
            assertEquals(new RectF(c[4], c[5], c[6], c[7]), drag(calculator(0, 99999), c[0], c[1], c[2], c[3]));
        }
    }

    @Test
    public void resizingKeepsMinAndMaxSize() {
        // min size max(20, 100 / 2) = 50, max size min(image side, 240 / 2) = 120
        CropWindowCalculator calculator = calculator(100, 240);
        // A 100x100 window at 100,50.
        calculator.setCropWindowRect(new RectF(100, 50, 200, 150));
        // Dragging the right edge far left stops at left 100 plus the minimum 50, giving right
        // 150.
        assertEquals(new RectF(100, 50, 150, 150), drag(calculator, 200, 100, 20, 100));
        // Dragging the bottom edge up stops at top 50 plus 50, giving bottom 100.
        assertEquals(new RectF(100, 50, 150, 100), drag(calculator, 125, 150, 125, 0));
        // Dragging the top-left corner to 0,0: the width is capped at 120, so left is 150 - 120 =
        // 30, while top reaches the image edge at 0 because the height of 100 is below the cap.
        assertEquals(new RectF(30, 0, 150, 100), drag(calculator, 100, 50, 0, 0));
        // The point 90,100 lies on the bottom edge of the 30,0-150,100 window; dragging it down
        // caps the height at 120.
        assertEquals(new RectF(30, 0, 150, 120), drag(calculator, 90, 100, 90, 199));
        // without result limits the window size 20 still holds
        assertEquals(new RectF(190, 50, 210, 150), drag(calculator(0, 99999), 90, 100, 290, 100));
    }

    @Test
    public void windowStaysInsideTheImage() {
        CropWindowCalculator calculator = calculator(0, 99999);
        // The top-left corner dragged past the image stops at 0,0 and the opposite edges stay
        // where they were.
        assertEquals(new RectF(0, 0, 210, 150), drag(calculator, 90, 50, -50, -40));
        // The bottom-right corner stops at the image's far corner, so the window now covers the
        // whole 300x200 image.
        assertEquals(new RectF(0, 0, 300, 200), drag(calculator, 210, 150, 400, 300));
        // A centre drag keeps the 120x100 size and moves the window only until it meets the right
        // and top image edges.
        assertEquals(new RectF(180, 0, 300, 100), drag(calculator(0, 99999), 150, 100, 900, -900));
        assertEquals(new RectF(0, 100, 120, 200), drag(calculator(0, 99999), 150, 100, -900, 900));
    }
}
