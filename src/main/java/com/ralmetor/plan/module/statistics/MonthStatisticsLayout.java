/*
 * Renders one month's sign-in summary as a title, a bar split into a filled part and an empty
 * part, and a count label. show takes the month's day count from a MonthHelper and the number of
 * signed-in days from the size of the day map. It then sets the two parts' layout weights to the
 * signed fraction and its remainder.
 */
package com.ralmetor.plan.module.statistics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralmetor.common.Both;
import com.ralmetor.common.utils.LogHelper;
import com.ralmetor.common.utils.StringHelper;
import com.ralmetor.plan.R;

import java.util.Map;

public class MonthStatisticsLayout extends RelativeLayout {
    private final TextView tv_title;
    private final View view_day_num;
    private final TextView tv_day_num;
    private final Context mContext;
    private final LinearLayout layout_day_num;
    private final View view_empty;

    public MonthStatisticsLayout(Context context) {
        super(context);
        this.mContext = context;
        // The inflated tree becomes this view's single child, and the widgets below are looked up
        // inside it.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_month_statistics,null);
        addView(view);
        //title
        tv_title = view.findViewById(R.id.tv_title);

        //中间线
        layout_day_num = view.findViewById(R.id.layout_day_num);
        view_day_num = view.findViewById(R.id.view_day_num);
        view_empty = view.findViewById(R.id.view_empty);
        tv_day_num = view.findViewById(R.id.tv_day_num);
    }

    public void show(String title, int index,MonthHelper monthHelper,Both<String, Map<Long, Both<Integer, Boolean>>> monthDataBoth) {
        //title
        tv_title.setText(StringHelper.notNull(title));

        //1.中间线

        //本月总天数
        int totalDayNum = monthHelper.getTotalDayNum();

        //有几天签到了
        int haveSignedInNum = 0;
        if(monthDataBoth != null) {
            /*
                数据理解
                1.monthDataBoth里map的key是一天首缝时间
                2.Both<Integer, Boolean>类型的left是星期，right标识当天是否补打卡
             */

            Map<Long, Both<Integer, Boolean>> monthDataMap = monthDataBoth.getRight();
            // Each map entry counts as one signed day; a null pair leaves the count at 0, so the
            // bar stays empty.
            haveSignedInNum = monthDataMap.size();
        }

        /*
            weight = 签到天数/总天数
         */
        float signInWeight = 1.0f * haveSignedInNum/totalDayNum;
        changeLayoutWidth(view_day_num, signInWeight);
        changeLayoutWidth(view_empty, 1.0f - signInWeight);

        tv_day_num.setText(haveSignedInNum + "/" + totalDayNum);
    }

    /**
     * 按权重改变宽度
     * @param targetLayout
     * @param weight
     */
    private void changeLayoutWidth(View targetLayout ,float weight) {
        LogHelper.e("ATU","大小" + weight);
        // A width of 0 plus a weight lets a LinearLayout parent share its width by weight alone,
        // so two weights summing to 1 split the bar exactly.
        LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(
                0,LinearLayout.LayoutParams.MATCH_PARENT);
        //weight值越大，view占屏幕的比例越大
        params.weight = weight;

        targetLayout.setLayoutParams(params);
    }
}
