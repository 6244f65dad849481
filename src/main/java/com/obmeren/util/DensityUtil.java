/*
 * Converts dp to pixels with the system display metrics, so no Context is needed; dp2px and dpToPx
 * give the same result.
 */
package com.obmeren.util;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * dp to pixel conversions through the system display metrics.
 */
public class DensityUtil {

    public static float toPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    public static int dp2px(float dp) {
        // The result is rounded: 3 dp at density 1.5 is 4.5, which gives 5.
        return Math.round(toPx(dp));
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }
}
