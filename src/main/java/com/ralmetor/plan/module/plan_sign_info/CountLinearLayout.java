/*
 * Draws a vertical bar with a count label and three stacked segments whose heights show the
 * signed-in share of a total. refresh sets the label to the total sign count and gives each
 * segment a layout weight equal to its fraction of allCount: not signed, signed after, and signed
 * on time. The views are inflated and bound once in init, so refresh can be called repeatedly with
 * new data.
 */
package com.ralmetor.plan.module.plan_sign_info;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralmetor.common.utils.LogHelper;
import com.ralmetor.plan.R;
import com.ralmetor.plan.module.common.bean.SignListBean;

public class CountLinearLayout extends RelativeLayout {

    private TextView tv_count_1;
    private View count_1_no, count_1_after, count_1_yes;

    public CountLinearLayout(Context context) {
        super(context);
        init(context);
    }

    public CountLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CountLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public CountLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // Inflated with no parent and then added, so the layout_* attributes on the XML root are
        // not applied.
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_count_linear_layout, null);
        addView(rootView);

        tv_count_1 = rootView.findViewById(R.id.tv_count_1);
        count_1_no = rootView.findViewById(R.id.count_1_no);
        count_1_after = rootView.findViewById(R.id.count_1_after);
        count_1_yes = rootView.findViewById(R.id.count_1_yes);
    }


    private void changeLayoutHeight(View view, float weight) {
        LogHelper.e("ATU", "大小(" + weight + ")");
        // Height 0 plus a weight lets the parent LinearLayout split its height by weight; this
        // only works if the segment's parent is a LinearLayout.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
        layoutParams.weight = weight;
        view.setLayoutParams(layoutParams);
    }

    public void refresh(SignListBean signListBean, int allCount) {
        // A float total makes the divisions fractional. Example: allCount 30, total 20, after 5
        // gives weights 10/30, 5/30 and 15/30. allCount must be positive; at zero the float
        // division gives infinite or NaN weights.
        float newDayCount = allCount * 1.0f;
        tv_count_1.setText(signListBean.getTotalSignNum() + "");
        changeLayoutHeight(count_1_no, (allCount - signListBean.getTotalSignNum()) / newDayCount);
        changeLayoutHeight(count_1_after, signListBean.getAfterSignNum() / newDayCount);
        changeLayoutHeight(count_1_yes, (signListBean.getTotalSignNum() - signListBean.getAfterSignNum()) / newDayCount);
    }
}
