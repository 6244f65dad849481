/*
 * Drags the crop window held by a CropWindowCalculator. The constructor runs at touch-down: it
 * finds the grabbed point of the current window and stores the finger's offset from it, along with
 * the calculator's size limits. Each move call adds that offset to the finger position, builds a
 * new window from a copy of the current one and writes it back through setCropWindowRect, so the
 * calculator holds the only shared state.
 */
package com.obmeren.cropper;

import android.graphics.RectF;

/**
 * Moves one edge, one corner or the whole crop window after the finger. The window stays inside
 * the given bounds and, while resizing, within the calculator's smallest and largest window size.
 */
public final class CropWindowMoveHandler {

    public enum Type {
        TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT, LEFT, TOP, RIGHT, BOTTOM, CENTER
    }

    private final Type type;
    private final CropWindowCalculator calculator;
    /**
     * These limits are read once at construction, so a whole drag uses the same limits.
     */
    private final float minWidth;
    private final float minHeight;
    private final float maxWidth;
    private final float maxHeight;
    // distance from the touch point to the grabbed edge, corner or centre
    private final float offsetX;
    private final float offsetY;

    CropWindowMoveHandler(Type type, CropWindowCalculator calculator, float touchX, float touchY) {
        this.type = type;
        this.calculator = calculator;
        minWidth = calculator.getMinCropWidth();
        minHeight = calculator.getMinCropHeight();
        maxWidth = calculator.getMaxCropWidth();
        maxHeight = calculator.getMaxCropHeight();
        RectF rect = calculator.getCropWindowRect();
        float handleX = type == Type.CENTER || type == Type.TOP || type == Type.BOTTOM ? rect.centerX()
                : type == Type.TOP_LEFT || type == Type.BOTTOM_LEFT || type == Type.LEFT ? rect.left : rect.right;
        float handleY = type == Type.CENTER || type == Type.LEFT || type == Type.RIGHT ? rect.centerY()
                : type == Type.TOP_LEFT || type == Type.TOP_RIGHT || type == Type.TOP ? rect.top : rect.bottom;
        // The offset is added back in move so the window does not jump to the finger: a left edge
        // at 100 touched at 108 gives -8, and a finger at 150 then puts the edge at 142.
        offsetX = handleX - touchX;
        offsetY = handleY - touchY;
    }

    /** Moves the calculator's crop window for a finger now at (x, y). */
    public void move(float x, float y, RectF bounds) {
        RectF rect = new RectF(calculator.getCropWindowRect());
        x += offsetX;
        y += offsetY;
        if (type == Type.CENTER) {
            rect.offset(x - rect.centerX(), y - rect.centerY());
            // Pushes the window back inside bounds: with bounds 0..500, a window at -50..150
            // shifts by +50 to 0..200.
            rect.offset(Math.max(0, bounds.left - rect.left) + Math.min(0, bounds.right - rect.right),
                    Math.max(0, bounds.top - rect.top) + Math.min(0, bounds.bottom - rect.bottom));
        } else {
            if (type == Type.LEFT || type == Type.TOP_LEFT || type == Type.BOTTOM_LEFT) {
                // The last limit applied wins, so minWidth beats both maxWidth and bounds: with
                // right 400, min 50, max 300 and x 380, the left edge ends at 350.
                rect.left = Math.min(Math.max(Math.max(x, bounds.left), rect.right - maxWidth), rect.right - minWidth);
            } else if (type == Type.RIGHT || type == Type.TOP_RIGHT || type == Type.BOTTOM_RIGHT) {
                rect.right = Math.max(Math.min(Math.min(x, bounds.right), rect.left + maxWidth), rect.left + minWidth);
            }
            if (type == Type.TOP || type == Type.TOP_LEFT || type == Type.TOP_RIGHT) {
                rect.top = Math.min(Math.max(Math.max(y, bounds.top), rect.bottom - maxHeight), rect.bottom - minHeight);
            } else if (type == Type.BOTTOM || type == Type.BOTTOM_LEFT || type == Type.BOTTOM_RIGHT) {
                rect.bottom = Math.max(Math.min(Math.min(y, bounds.bottom), rect.top + maxHeight), rect.top + minHeight);
            }
        }
        calculator.setCropWindowRect(rect);
    }
}
