/*
 * Spaces a two-column RecyclerView grid. It puts outer margins on the left of the first column and
 * the right of the second, splits the gap between the columns evenly, adds a top margin to the
 * first row and a bottom gap under every item. All sizes are kept in dp and converted to pixels on
 * each call.
 */
package com.ralmetor.common;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * @description :GridLayout 两列的 边条
 */
public class GridLayoutTwoSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount = 2;

    //默认值是24dp 22dp 11dp
    private int leftRightSpacingDp = 24;
    private int topSpacingDp = 22;
    //每个Item之间的间隔距离
    private int spacingDp = 11;

    public GridLayoutTwoSpaceItemDecoration(){}

    public GridLayoutTwoSpaceItemDecoration(int leftRightSpacingDp,int topSpacingDp,int spacingDp){
        this.leftRightSpacingDp = leftRightSpacingDp;
        this.topSpacingDp = topSpacingDp;
        this.spacingDp = spacingDp;
    }

    public static GridLayoutTwoSpaceItemDecoration createProduct(boolean isTopSpacingDp){
        // Preset with 15dp sides, a 9dp gap, and a 10dp first-row top margin or none.
        return new GridLayoutTwoSpaceItemDecoration(15,isTopSpacingDp?10:0,9);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int leftRightSpacingPixel = dpToPixel(view.getContext(), leftRightSpacingDp);
        int topSpacingPixel = dpToPixel(view.getContext(), topSpacingDp);
        int spacingPixel = dpToPixel(view.getContext(), spacingDp);

        int position = parent.getChildAdapterPosition(view);

        //第一列左侧、第二列右侧加上外边距
        int column = position % spanCount;
        if (column == 0) {
            // Each column gives up part of the gap so that together they equal it: with an 11px
            // gap, the first column's right is 11 - 11/2 = 6 and the second column's left is 11/2
            // = 5, a sum of 11.
            outRect.left = column * spacingPixel / spanCount + leftRightSpacingPixel;
            outRect.right = spacingPixel - (column + 1) * spacingPixel / spanCount;
        } else {
            outRect.left = column * spacingPixel / spanCount;
            outRect.right = spacingPixel - (column + 1) * spacingPixel / spanCount + leftRightSpacingPixel;
        }

        if (position >= spanCount){
            outRect.bottom = spacingPixel;
        }else{
            outRect.top = topSpacingPixel;
            outRect.bottom = spacingPixel;
        }
    }


    private int dpToPixel(Context context, int dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The cast truncates, so 11dp at density 1.5 gives 16px, not 16.5.
        return (int) (dp * metrics.density);
    }
}
