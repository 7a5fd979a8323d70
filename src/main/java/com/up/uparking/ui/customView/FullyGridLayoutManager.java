/*
 * Measures a vertical grid RecyclerView to the full height of all its rows when the parent leaves
 * the height open, so every item is laid out instead of scrolled. Auto-measure is switched off so
 * that RecyclerView hands measuring to onMeasure here. Each item is fetched from the recycler,
 * measured at one cell's width and handed back. The tallest item of each row is added to the
 * total. An exact height, or a grid that is not vertical, uses the normal GridLayoutManager
 * measure.
 */
package com.up.uparking.ui.customView;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A GridLayoutManager that, unless its height is fixed, measures every row so that a RecyclerView
 * inside a ScrollView is as tall as all its items.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    /**
     * Returning false makes RecyclerView call onMeasure below instead of running its own
     * auto-measure pass.
     */
    @Override
    public boolean isAutoMeasureEnabled() {
        return false;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        // An exact height needs no summing, and the row arithmetic below only fits vertical grids.
        if (View.MeasureSpec.getMode(heightSpec) == View.MeasureSpec.EXACTLY || getOrientation() != VERTICAL) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }
        int width = View.MeasureSpec.getSize(widthSpec);
        int spanCount = getSpanCount();
        // Each span gets an equal share of the inner width: 1080 px with 20 px padding each side
        // and 4 spans gives 260 px per cell, and integer division drops any remainder.
        int cellWidth = (width - getPaddingLeft() - getPaddingRight()) / spanCount;
        int itemCount = state.getItemCount();
        int height = getPaddingTop() + getPaddingBottom();
        int rowHeight = 0;
        Rect insets = new Rect();
        for (int i = 0; i < itemCount; i++) {
            View child = recycler.getViewForPosition(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            calculateItemDecorationsForChild(child, insets);
            int horizontal = lp.leftMargin + lp.rightMargin + insets.left + insets.right;
            int vertical = lp.topMargin + lp.bottomMargin + insets.top + insets.bottom;
            int childWidthSpec = getChildMeasureSpec(cellWidth, View.MeasureSpec.EXACTLY, horizontal, lp.width, false);
            // An unspecified height lets the item report its full natural height.
            int childHeightSpec = getChildMeasureSpec(0, View.MeasureSpec.UNSPECIFIED, vertical, lp.height, true);
            child.measure(childWidthSpec, childHeightSpec);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + vertical);
            // The view is only needed for its size, so it goes back to the recycler straight after
            // measuring.
            recycler.recycleView(child);
            // A row ends after spanCount items, or with the last item.
            if (i % spanCount == spanCount - 1 || i == itemCount - 1) {
                // With 3 spans and 7 items, rows close at i = 2, 5 and 6, so three row maxima are
                // added and the last row holds one item.
                height += rowHeight;
                rowHeight = 0;
            }
        }
        setMeasuredDimension(width, height);
    }
}
