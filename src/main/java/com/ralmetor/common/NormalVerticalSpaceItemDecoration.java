/*
 * Spaces a vertical RecyclerView list: a top margin above only the adapter's first item and the
 * middle spacing below every item, with both converted from dp on each call.
 */
package com.ralmetor.common;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

/**
 * @description :普通的Layout
 */
public class NormalVerticalSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int topSpacingDp = 10;
    private int middleSpacingDp = 10;

    public NormalVerticalSpaceItemDecoration(){

    }

    public NormalVerticalSpaceItemDecoration(int topSpacingDp,int middleSpacingDp){
        this.topSpacingDp = topSpacingDp;
        this.middleSpacingDp = middleSpacingDp;
    }


    @Override
    public void getItemOffsets(@NotNull Rect outRect, View view, RecyclerView parent, @NotNull RecyclerView.State state) {
        int topSpacingDpPixel = dpToPixel(view.getContext(), topSpacingDp);
        int middleSpacingDpPixel = dpToPixel(view.getContext(), middleSpacingDp);
        int position = parent.getChildAdapterPosition(view);
        //第一个加上顶部的距离
        if (position == 0) {
            outRect.top = topSpacingDpPixel;
        }
        // Applied to every item, so neighbours are one middle spacing apart and the last item also
        // gets this space below it.
        outRect.bottom = middleSpacingDpPixel;
    }

    private int dpToPixel(Context context, int dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The cast truncates, so 10dp at density 1.75 gives 17px.
        return (int) (dp * metrics.density);
    }
}
