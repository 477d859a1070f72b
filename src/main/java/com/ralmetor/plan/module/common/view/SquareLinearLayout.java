/*
 * A LinearLayout that measures itself square: onMeasure passes the width spec as both specs, so
 * the height follows whatever width the parent allows.
 */
package com.ralmetor.plan.module.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Describe：正方形的LinearLayout，高度取宽度的测量值
 */
public class SquareLinearLayout extends LinearLayout {
    public SquareLinearLayout(Context context) {
        super(context);
    }

    public SquareLinearLayout(Context context,AttributeSet attributeSet){
        super(context,attributeSet);
    }

    public SquareLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The incoming height spec is ignored, so a height set in layout does not change the
        // measured height.
        super.onMeasure(widthMeasureSpec,widthMeasureSpec);
    }
}
