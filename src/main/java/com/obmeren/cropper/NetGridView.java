/*
 * Draws two vertical and two horizontal lines at one and two thirds of the view's size, each one
 * dp wide because the stroke width is set to the display density.
 */
package com.obmeren.cropper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Thirds grid drawn over the camera preview to help line up the page.
 */
public class NetGridView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NetGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0x99FFFFFF);
        paint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 1; i < 3; i++) {
            // For a width of 900, i = 1 and 2 give x = 300 and 600.
            float x = getWidth() * i / 3f;
            float y = getHeight() * i / 3f;
            canvas.drawLine(x, 0, x, getHeight(), paint);
            canvas.drawLine(0, y, getWidth(), y, paint);
        }
    }
}
