/*
 * Shows one week as a title and seven day cells, where each cell's style tells whether that day
 * has a record and whether its make-up sign-in flag is set. show copies the seven dates from a
 * WeekHelper, writes each day number into its cell, then looks up each date's first timestamp in
 * the week map and passes the result to changeBg. A missing entry, or a missing week pair, gives
 * the plain style, so every cell is restyled on each call.
 */
package com.ralmetor.plan.module.statistics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralmetor.calendar_layout.CalendarUtil;
import com.ralmetor.common.Both;
import com.ralmetor.common.utils.StringHelper;
import com.ralmetor.common.utils.TimeHelper;
import com.ralmetor.common.utils.ViewUtils;
import com.ralmetor.plan.R;

import java.util.Date;
import java.util.Map;

public class WeekStatisticsLayout extends RelativeLayout {

    private final TextView tv_title;
    /**
     * These are the containers for each day's cell; show styles only the date labels inside them.
     */
    private final View layout_week_1;
    private final TextView tv_date_week_1;
    private final View layout_week_2;
    private final TextView tv_date_week_2;
    private final View layout_week_3;
    private final TextView tv_date_week_3;
    private final View layout_week_4;
    private final TextView tv_date_week_4;
    private final View layout_week_5;
    private final TextView tv_date_week_5;
    private final View layout_week_6;
    private final TextView tv_date_week_6;
    private final View layout_week_7;
    private final TextView tv_date_week_7;
    private final Context mContext;

    /**
     * Overwritten by each show call with the caller's value.
     */
    private int bgColorIndex = 0;

    private final int[] itemBgDrawableResIdArray = new int[]{
            R.drawable.item_bg_red, R.drawable.item_bg_blue_one,
            R.drawable.item_bg_green, R.drawable.item_bg_purple,
            R.drawable.item_bg_pink, R.drawable.item_bg_yellow,
            R.drawable.item_bg_blue, R.drawable.item_bg_orange};;

    /**
     * Inflates the week layout and caches the title, the seven cell containers and the seven date
     * labels, so show only sets text and styles on these fields.
     */
    public WeekStatisticsLayout(Context context) {
        super(context);
        this.mContext = context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_week_statistics,null);
        addView(view);
        //title
        tv_title = view.findViewById(R.id.tv_title);
        //date Layout
        layout_week_1 = view.findViewById(R.id.layout_week_1);
        tv_date_week_1 = view.findViewById(R.id.tv_date_week_1);
        layout_week_2 = view.findViewById(R.id.layout_week_2);
        tv_date_week_2 = view.findViewById(R.id.tv_date_week_2);
        layout_week_3 = view.findViewById(R.id.layout_week_3);
        tv_date_week_3 = view.findViewById(R.id.tv_date_week_3);
        layout_week_4 = view.findViewById(R.id.layout_week_4);
        tv_date_week_4 = view.findViewById(R.id.tv_date_week_4);
        layout_week_5 = view.findViewById(R.id.layout_week_5);
        tv_date_week_5 = view.findViewById(R.id.tv_date_week_5);
        layout_week_6 = view.findViewById(R.id.layout_week_6);
        tv_date_week_6 = view.findViewById(R.id.tv_date_week_6);
        layout_week_7 = view.findViewById(R.id.layout_week_7);
        tv_date_week_7 = view.findViewById(R.id.tv_date_week_7);
    }

    /**
     *
     * @param title  标题
     * @param bgColorIndex 背景颜色
     * @param weekHelper
     * @param weekDataBoth null的话说明这周没有任何miniPlan
     */
    public void show(String title, int bgColorIndex, WeekHelper weekHelper, Both<String, Map<Long, Both<Integer, Boolean>>> weekDataBoth) {

        this.bgColorIndex = bgColorIndex;
        //日期数据
        final Date date1 = weekHelper.date1;
        final Date date2 = weekHelper.date2;
        final Date date3 = weekHelper.date3;
        final Date date4 = weekHelper.date4;
        final Date date5 = weekHelper.date5;
        final Date date6 = weekHelper.date6;
        final Date date7 = weekHelper.date7;

        //日期
        tv_date_week_1.setText(CalendarUtil.getDayOfDate(date1));
        tv_date_week_2.setText(CalendarUtil.getDayOfDate(date2));
        tv_date_week_3.setText(CalendarUtil.getDayOfDate(date3));
        tv_date_week_4.setText(CalendarUtil.getDayOfDate(date4));
        tv_date_week_5.setText(CalendarUtil.getDayOfDate(date5));
        tv_date_week_6.setText(CalendarUtil.getDayOfDate(date6));
        tv_date_week_7.setText(CalendarUtil.getDayOfDate(date7));

        //title
        tv_title.setText(StringHelper.notNull(title));

        //背景
        if(weekDataBoth != null) {
            /*
                数据理解
                1.只有存在miniPlan的dateKey才会被记录
                2.Both<Integer, Boolean>类型的left是星期，right标识当天是否补打卡
             */
            Map<Long, Both<Integer, Boolean>> weekDataMap = weekDataBoth.getRight();
            //找到那一天是否签到，如果签到，那么改变背景色
            changeBg(weekDataMap.get(TimeHelper.getFirstTimeByDate(date1)),tv_date_week_1);
            changeBg(weekDataMap.get(TimeHelper.getFirstTimeByDate(date2)),tv_date_week_2);
            changeBg(weekDataMap.get(TimeHelper.getFirstTimeByDate(date3)),tv_date_week_3);
            changeBg(weekDataMap.get(TimeHelper.getFirstTimeByDate(date4)),tv_date_week_4);
            changeBg(weekDataMap.get(TimeHelper.getFirstTimeByDate(date5)),tv_date_week_5);
            changeBg(weekDataMap.get(TimeHelper.getFirstTimeByDate(date6)),tv_date_week_6);
            changeBg(weekDataMap.get(TimeHelper.getFirstTimeByDate(date7)),tv_date_week_7);
        } else {
            // Even without week data every cell is reset, so a view shown again for another week
            // keeps no styles from the earlier call.
            changeBg(null,tv_date_week_1);
            changeBg(null,tv_date_week_2);
            changeBg(null,tv_date_week_3);
            changeBg(null,tv_date_week_4);
            changeBg(null,tv_date_week_5);
            changeBg(null,tv_date_week_6);
            changeBg(null,tv_date_week_7);
        }
    }

    /**
     * 改变背景色
     * 1.如果dayRecord为null,则改为弱颜色
     * 2.如果有isAfterSign = true ,改为强色
     * @param dayRecord
     * @param targetView
     */
    private void changeBg(Both<Integer, Boolean> dayRecord, TextView targetView) {
        // The null check on getRight must come before the unboxing in if(isAfterSign), which would
        // throw NullPointerException on a null Boolean.
        if(dayRecord == null || dayRecord.getRight() == null) {
            // sign_in_no with black text is the weak style. It covers both a day with no map entry
            // and an entry with no flag.
            targetView.setBackgroundResource(R.drawable.sign_in_no);
            //字的颜色改为黑色
            targetView.setTextColor(ViewUtils.getColor(mContext,R.color.color_black));
        } else {
            Boolean isAfterSign = dayRecord.getRight();
            // Both an entry with isAfterSign false and one with true get white text; only the
            // background differs (sign_in or sign_in_after).
            if(isAfterSign) {
                targetView.setBackgroundResource(R.drawable.sign_in_after);
                targetView.setTextColor(ViewUtils.getColor(mContext,R.color.color_white));
            } else {
                targetView.setBackgroundResource(R.drawable.sign_in);
                targetView.setTextColor(ViewUtils.getColor(mContext,R.color.color_white));
            }
        }
    }

}
