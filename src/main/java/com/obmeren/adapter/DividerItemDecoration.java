/*
 * Draws the theme's list divider between RecyclerView children and reserves room for it. The
 * constructor reads the divider drawable from the context's theme, then setOrientation checks the
 * orientation. getItemOffsets pads each item's bottom edge (vertical) or right edge (horizontal)
 * by the drawable's intrinsic size. onDraw then paints one divider into that gap after each
 * visible child. The drawable and orientation are the only state, and both are shared by every
 * callback.
 */
package com.obmeren.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obmeren.util.DensityUtil;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private Drawable divider;

    private int orientation;

    public DividerItemDecoration(Context ctx, int orientation) {
        // ATTRS has a single entry, so index 0 of the returned TypedArray is the listDivider
        // drawable; the array is recycled right after the read.
        TypedArray a = ctx.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        a.recycle();
        setOrientation(orientation);
    }

    public void setOrientation(int orientation) {
        // Only the two LinearLayoutManager constants pass; any other value throws, including when
        // it comes through the constructor.
        if (orientation != LinearLayoutManager.HORIZONTAL &&
                orientation != LinearLayoutManager.VERTICAL)
            throw new IllegalArgumentException("invalid orientation");

        this.orientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (this.orientation == LinearLayoutManager.VERTICAL){
            drawVertical(c, parent);
        }else{
            drawHorizontal(c, parent);
        }
    }

    public void drawVertical(Canvas c, RecyclerView parent) {

        // The divider's left edge is inset 20dp past the parent's padding, while the right edge
        // stops at the right padding.
        final int left = parent.getPaddingLeft() + DensityUtil.dp2px(20.0F);
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider sits just under the child's bottom margin. For example, child bottom
            // 300, margin 4 and divider height 2 give a strip from 304 to 306. Only attached
            // children are counted, so the last visible row gets a divider too.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }

    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        int top = parent.getPaddingTop();
        int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right =  left + divider.getIntrinsicWidth();

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // These offsets must match the drawing size in onDraw, or dividers overlap the items.
        if (this.orientation == LinearLayoutManager.VERTICAL){
            outRect.set(0,0,0,divider.getIntrinsicHeight());
        }else{
            outRect.set(0,0, divider.getIntrinsicWidth(),0);
        }
    }
}
