package com.ralmetor.lunar_calendar_picker.picker_view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A row of PickerView columns, laid left to right.
 */
public class PickerViewGroup extends LinearLayout {

    public PickerViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    /**
     * Adds the picker as the next column: a narrow one takes one share of the width, else two.
     */
    protected void settlePickerView(PickerView pickerView, boolean narrow) {
        addView(pickerView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, narrow ? 1 : 2));
    }
}
