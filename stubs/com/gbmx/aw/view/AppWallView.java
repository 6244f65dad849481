// Stand-in for the gbmx app wall's entry view: an empty container; a click opens nothing.
package com.gbmx.aw.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AppWallView extends FrameLayout {
    public AppWallView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
