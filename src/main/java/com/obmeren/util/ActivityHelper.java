package com.obmeren.util;

import android.app.Activity;
import android.view.WindowManager;

import com.qrcorde.scan.barcode.reader.generator.cn.R;

/**
 * Theme and window set-up that activities call before super.onCreate.
 */
public class ActivityHelper {

    public static void applyTheme(Activity activity) {
        activity.setTheme(R.style.AppTheme);
    }

    /**
     * Full screen (status bar hidden), for the image screens.
     */
    public static void setupWindow(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
