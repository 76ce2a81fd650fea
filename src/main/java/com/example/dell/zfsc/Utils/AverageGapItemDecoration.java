/*
 * Sets each grid cell's offsets so that the edge padding and the gaps are split evenly across the
 * columns. dp sizes are turned into pixels by the screen density.
 */
package com.example.dell.zfsc.Utils;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Equal gaps (dp) between the cells of a grid, with an edge padding around it. */
public class AverageGapItemDecoration extends RecyclerView.ItemDecoration {

    private final float gapHorizontalDp;
    private final float gapVerticalDp;
    private final float edgePaddingDp;

    public AverageGapItemDecoration(float gapHorizontalDp, float gapVerticalDp, float edgePaddingDp) {
        this.gapHorizontalDp = gapHorizontalDp;
        this.gapVerticalDp = gapVerticalDp;
        this.edgePaddingDp = edgePaddingDp;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = parent.getLayoutManager() instanceof GridLayoutManager
                ? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 1;
        float density = parent.getResources().getDisplayMetrics().density;
        int gapH = (int) (gapHorizontalDp * density);
        int gapV = (int) (gapVerticalDp * density);
        int edge = (int) (edgePaddingDp * density);
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        // eachWidth is the horizontal offset per cell. For example, with edge 10, gap 10 and 3
        // spans it is (20 + 20) / 3 = 13. Column 0 gets left 10 and right 3; column 1 gets left 10
        // + (10 - 13) = 7 and right 6; column 2 gets left 4 and right 9. Neighbouring right plus
        // left sums are 10, while the last right edge is 9 because of integer division.
        int eachWidth = (2 * edge + (spanCount - 1) * gapH) / spanCount;
        outRect.left = edge + column * (gapH - eachWidth);
        outRect.right = eachWidth - outRect.left;
        // Only the first row gets top padding, and every row gets gapV below it.
        outRect.top = position < spanCount ? edge : 0;
        outRect.bottom = gapV;
    }
}
