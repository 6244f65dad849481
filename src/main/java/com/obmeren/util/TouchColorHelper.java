/*
 * Gives a ViewGroup a press effect. It installs a touch listener that walks the group's view tree
 * recursively and recolours children on press, then restores them on release or cancel. The three
 * variants differ in what changes: colours and icon tint, colours and a swapped icon, or colours
 * and image resources taken from arrays. Each listener returns false, so the event still reaches
 * the view's own onTouchEvent.
 */
package com.obmeren.util;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qrcorde.scan.barcode.reader.generator.cn.R;

public class TouchColorHelper {
    /**
     * On MotionEvent.ACTION_DOWN every text and tint uses pressedColor. ACTION_UP and
     * ACTION_CANCEL restore the release colours, and other actions change nothing. Replaces any
     * touch listener already on the group.
     */
    public static void setTouchColors(final int releaseTitleColor, final int releaseContentColor, final int releaseTintColor, final int pressedColor, final ViewGroup group) {
        group.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch(event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        TouchColorHelper.applyColorAndTint(pressedColor, pressedColor, pressedColor, group);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        TouchColorHelper.applyColorAndTint(releaseTitleColor, releaseContentColor, releaseTintColor, group);
                }

                return false;
            }
        });
    }

    /**
     * drawables[1] is shown while pressed and drawables[0] on release, so the array needs at least
     * two entries. The same Drawable object is set on every matching icon.
     */
    public static void setTouchDrawables(final int releaseTitleColor, final int releaseContentColor, final int pressedColor, final Drawable[] drawables, final ViewGroup group) {
        group.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch(event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        TouchColorHelper.applyColorAndIcon(pressedColor, pressedColor, drawables[1], group);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        TouchColorHelper.applyColorAndIcon(releaseTitleColor, releaseContentColor, drawables[0], group);
                }

                return false;
            }
        });
    }

    /**
     * Index 1 is used while pressed and index 0 on release. applyColor sets each contentColors
     * value as an image resource id on ImageViews, not as a colour.
     */
    public static void setTouchColorArrays(final int[] titleColors, final int[] contentColors, final ViewGroup group) {
        group.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch(event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        TouchColorHelper.applyColor(titleColors[1], contentColors[1], group);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        TouchColorHelper.applyColor(titleColors[0], contentColors[0], group);
                }

                return false;
            }
        });
    }

    /**
     * Only children with the title, content or icon ids change; other text and image views are
     * left alone, and nested groups are walked recursively.
     */
    private static void applyColorAndIcon(int titleColor, int contentColor, Drawable drawable, ViewGroup layout) {
        int count = layout.getChildCount();

        for (int i = 0; i < count; ++i) {
            View v = layout.getChildAt(i);
            if (v instanceof TextView) {
                if (v.getId() == R.id.rc_item_title) {
                    ((TextView)v).setTextColor(titleColor);
                }

                if (v.getId() == R.id.rc_item_content) {
                    ((TextView)v).setTextColor(contentColor);
                }
            } else if (v instanceof ImageView) {
                if (v.getId() == R.id.rc_item_icon) {
                    ((ImageView)v).setImageDrawable(drawable);
                }
            } else if (v instanceof ViewGroup) {
                applyColorAndIcon(titleColor, contentColor, drawable, (ViewGroup)v);
            }
        }

    }

    private static void applyColorAndTint(int titleColor, int contentColor, int tintColor, ViewGroup layout) {
        int count = layout.getChildCount();

        for (int i = 0; i < count; ++i) {
            View v = layout.getChildAt(i);
            if (v instanceof TextView) {
                if (v.getId() == R.id.rc_item_title) {
                    ((TextView)v).setTextColor(titleColor);
                }

                if (v.getId() == R.id.rc_item_content) {
                    ((TextView)v).setTextColor(contentColor);
                }
            } else if (v instanceof ImageView) {
                if (v.getId() == R.id.rc_item_icon) {
                    // mutate gives the drawable its own state, so the tint does not spread to
                    // other views sharing the same drawable.
                    Drawable drawable = ((ImageView)v).getDrawable();
                    Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
                    DrawableCompat.setTint(wrappedDrawable.mutate(), tintColor);
                }
            } else if (v instanceof ViewGroup) {
                applyColorAndTint(titleColor, contentColor, tintColor, (ViewGroup)v);
            }
        }

    }

    /**
     * Unlike the other walkers it checks no ids: every TextView gets titleColor, and every
     * ImageView gets contentColor as an image resource.
     */
    private static void applyColor(int titleColor, int contentColor, ViewGroup layout) {
        int count = layout.getChildCount();

        for (int i = 0; i < count; ++i) {
            View v = layout.getChildAt(i);
            if (v instanceof TextView) {
                ((TextView)v).setTextColor(titleColor);
            } else if (v instanceof ImageView) {
                ((ImageView)v).setImageResource(contentColor);
            } else if (v instanceof ViewGroup) {
                applyColor(titleColor, contentColor, (ViewGroup)v);
            }
        }

    }

    /**
     * True only when the view's hit rectangle lies wholly inside the scroll view's visible area,
     * so a partly shown view gives false. getHitRect is relative to the view's own parent, so the
     * two rectangles line up only when that parent shares the scroll view's scrolled coordinates.
     */
    public static boolean isViewInScroll(View view, ScrollView scrollView) {
        Rect scrollBounds = new Rect();
        scrollView.getDrawingRect(scrollBounds);
        Rect childBounds = new Rect();
        view.getHitRect(childBounds);
        return scrollBounds.contains(childBounds);
    }
}
