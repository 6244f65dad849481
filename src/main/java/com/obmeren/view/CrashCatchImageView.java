/*
 * Image view that catches any Exception thrown while drawing, reports it to Crashlytics and prints
 * its stack trace instead of letting the app crash.
 */
package com.obmeren.view;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.crashlytics.android.Crashlytics;

public class CrashCatchImageView extends AppCompatImageView {
    public CrashCatchImageView(Context context) {
        super(context);
    }

    public CrashCatchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CrashCatchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            Crashlytics.logException(e);
            e.printStackTrace();
        }
    }
}
