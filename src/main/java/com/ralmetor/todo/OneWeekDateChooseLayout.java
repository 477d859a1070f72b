/*
 * Shows one Monday-to-Sunday week of day cells with previous-week, today and next-week controls,
 * and reports the day the user picks to a listener. The constructor finds the cells and then calls
 * today(), which anchors the week on the current date. Every path ends in show or showChooseView.
 * show derives date1 through date7 from the anchor ThisWeek and writes their day numbers, and
 * showChooseView paints cell backgrounds and header texts from CurrentChooseDate. Week navigation
 * only moves ThisWeek and does not notify, while tapping a cell or going back to today changes
 * CurrentChooseDate and notifies.
 */
package com.ralmetor.todo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 选择一周的布局
 * 点击某个日期时通知所选择的日期
 */
public class OneWeekDateChooseLayout extends RelativeLayout {

    /**
     * Root inflated from layout_one_week_date_choose; the header texts are looked up from it again
     * on each repaint.
     */
    private final View view;
    /**
     * Cell containers layout_week_1..7 and their day-number texts follow, Monday first.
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
    /**
     * Dates shown in the seven cells, Monday through Sunday, recomputed by show. Each keeps the
     * time of day of ThisWeek, because only whole days are added to it.
     */
    private Date date1;
    private Date date2;
    private Date date3;
    private Date date4;
    private Date date5;
    private Date date6;
    private Date date7;

    /**
     * Any date inside the week to display; show works out the Monday and Sunday around it.
     */
    private Date ThisWeek;
    /**
     * Day that is highlighted and reported to the listener. After week navigation it may lie
     * outside the week shown, and then no cell gets the chosen background.
     */
    private Date CurrentChooseDate;
    private OnChooseCurrentTimeDateListener mOnChooseCurrentTimeDateListener;

    /**
     * 设置选择时间变化时的监听
     */
    public void setOnChooseCurrentTimeDateListener(OnChooseCurrentTimeDateListener listener) {
        // The constructor already chose today before any listener could be set, so a newly set
        // listener is told the current choice at once. Passing null stops notifications.
        mOnChooseCurrentTimeDateListener = listener;
        if (mOnChooseCurrentTimeDateListener != null && CurrentChooseDate != null) {
            mOnChooseCurrentTimeDateListener.onChooseCurrentTimeDate(CurrentChooseDate);
        }
    }

    public OneWeekDateChooseLayout(Context context) {
        super(context);
        // Inflated without a parent and then added, so the inflated root becomes this layout's
        // child.
        view = LayoutInflater.from(context).inflate(R.layout.layout_one_week_date_choose, null);
        addView(view);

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

        // Must run after every cell and day text is found, because show writes to the day texts
        // and showChooseView sets the cell backgrounds.
        today();
        //上周
        view.findViewById(R.id.layout_last_week).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // date1 minus one day is the Sunday before the shown Monday, so show lands on the
                // previous week. CurrentChooseDate is kept and the listener is not called.
                ThisWeek = getDate(date1, -1);
                show(false);
            }
        });
        //今天
        view.findViewById(R.id.layout_today).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                today();
            }
        });
        //下周
        view.findViewById(R.id.layout_next_week).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // date7 plus one day is the following Monday. As with the previous week, the
                // choice and the listener are left alone.
                ThisWeek = getDate(date7, 1);
                show(false);
            }
        });
        // Each of the seven cells selects its own date and repaints with notification. The date
        // field is read at click time, so it matches the week shown when tapped.
        layout_week_1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CurrentChooseDate = date1;
                showChooseView(true);
            }
        });
        layout_week_2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CurrentChooseDate = date2;
                showChooseView(true);
            }
        });
        layout_week_3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CurrentChooseDate = date3;
                showChooseView(true);
            }
        });
        layout_week_4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CurrentChooseDate = date4;
                showChooseView(true);
            }
        });
        layout_week_5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CurrentChooseDate = date5;
                showChooseView(true);
            }
        });
        layout_week_6.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CurrentChooseDate = date6;
                showChooseView(true);
            }
        });
        layout_week_7.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CurrentChooseDate = date7;
                showChooseView(true);
            }
        });
    }

    /**
     * 返回到今天
     */
    private void today() {
        // Both come from separate new Date() calls and may differ by milliseconds. This does no
        // harm, because every comparison goes through isDateSame.
        ThisWeek = new Date();
        CurrentChooseDate = new Date();
        // Notifies even if today was already chosen, so tapping today always reports the current
        // date.
        show(true);
    }

    /**
     * 显示一周日期
     *
     * @param notifyListener 是否通知选择日期的监听
     */
    private void show(boolean notifyListener) {
        // getDayOfWeek gives 1 for Monday through 7 for Sunday, and each case puts ThisWeek in
        // that slot and offsets the others. For a Wednesday, case 3 sets date1 two days back and
        // date7 four days ahead.
        switch (getDayOfWeek(ThisWeek)) {
            case 1:
                date1 = ThisWeek;//周一
                date2 = getDate(date1, 1);
                date3 = getDate(date1, 2);
                date4 = getDate(date1, 3);
                date5 = getDate(date1, 4);
                date6 = getDate(date1, 5);
                date7 = getDate(date1, 6);
                break;
            case 2:
                date2 = ThisWeek;//周二
                date1 = getDate(date2, -1);
                date3 = getDate(date2, 1);
                date4 = getDate(date2, 2);
                date5 = getDate(date2, 3);
                date6 = getDate(date2, 4);
                date7 = getDate(date2, 5);
                break;
            case 3:
                date3 = ThisWeek;//周三
                date1 = getDate(date3, -2);
                date2 = getDate(date3, -1);
                date4 = getDate(date3, 1);
                date5 = getDate(date3, 2);
                date6 = getDate(date3, 3);
                date7 = getDate(date3, 4);
                break;
            case 4:
                date4 = ThisWeek;//周四
                date1 = getDate(date4, -3);
                date2 = getDate(date4, -2);
                date3 = getDate(date4, -1);
                date5 = getDate(date4, 1);
                date6 = getDate(date4, 2);
                date7 = getDate(date4, 3);
                break;
            case 5:
                date5 = ThisWeek;//周五
                date1 = getDate(date5, -4);
                date2 = getDate(date5, -3);
                date3 = getDate(date5, -2);
                date4 = getDate(date5, -1);
                date6 = getDate(date5, 1);
                date7 = getDate(date5, 2);
                break;
            case 6:
                date6 = ThisWeek;//周六
                date1 = getDate(date6, -5);
                date2 = getDate(date6, -4);
                date3 = getDate(date6, -3);
                date4 = getDate(date6, -2);
                date5 = getDate(date6, -1);
                date7 = getDate(date6, 1);
                break;
            case 7:
                date7 = ThisWeek;//周日
                date1 = getDate(date7, -6);
                date2 = getDate(date7, -5);
                date3 = getDate(date7, -4);
                date4 = getDate(date7, -3);
                date5 = getDate(date7, -2);
                date6 = getDate(date7, -1);
                break;
        }
        // Cells show only the day of the month, so a week that crosses a month end reads, for
        // example, 29 30 31 1 2 3 4.
        tv_date_week_1.setText(getDayOfDate(date1));
        tv_date_week_2.setText(getDayOfDate(date2));
        tv_date_week_3.setText(getDayOfDate(date3));
        tv_date_week_4.setText(getDayOfDate(date4));
        tv_date_week_5.setText(getDayOfDate(date5));
        tv_date_week_6.setText(getDayOfDate(date6));
        tv_date_week_7.setText(getDayOfDate(date7));

        showChooseView(notifyListener);
    }

    /**
     * 更新展示选择的布局
     *
     * @param notifyListener 是否通知选择日期的监听
     */
    private void showChooseView(boolean notifyListener) {
        int di_choose = R.drawable.week_date_choose_bg;
        int di_normal = R.drawable.week_date_normal_bg;
        int di_today = R.drawable.week_date_today_bg;
        // Taken fresh on every repaint, so the today marker follows the clock.
        Date today = new Date();
        // The chosen day wins over today; any other day gets the normal background.
        layout_week_1.setBackgroundResource(isDateSame(CurrentChooseDate, date1) ? di_choose
                : isDateSame(today, date1) ? di_today : di_normal);
        layout_week_2.setBackgroundResource(isDateSame(CurrentChooseDate, date2) ? di_choose
                : isDateSame(today, date2) ? di_today : di_normal);
        layout_week_3.setBackgroundResource(isDateSame(CurrentChooseDate, date3) ? di_choose
                : isDateSame(today, date3) ? di_today : di_normal);
        layout_week_4.setBackgroundResource(isDateSame(CurrentChooseDate, date4) ? di_choose
                : isDateSame(today, date4) ? di_today : di_normal);
        layout_week_5.setBackgroundResource(isDateSame(CurrentChooseDate, date5) ? di_choose
                : isDateSame(today, date5) ? di_today : di_normal);
        layout_week_6.setBackgroundResource(isDateSame(CurrentChooseDate, date6) ? di_choose
                : isDateSame(today, date6) ? di_today : di_normal);
        layout_week_7.setBackgroundResource(isDateSame(CurrentChooseDate, date7) ? di_choose
                : isDateSame(today, date7) ? di_today : di_normal);

        // The pattern wraps year, month and day in literal text. SimpleDateFormat uses the default
        // locale and time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("今日待办（yyyy年MM月dd日）");
        TextView todayText = view.findViewById(R.id.tv_current_choose_date);
        todayText.setText(formatter.format(CurrentChooseDate));
        // The month label is formatted from date1, so a week spanning two months shows the
        // Monday's year and month.
        SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy年MM月");
        ((TextView) view.findViewById(R.id.tv_current_week_month)).setText(formatter1.format(date1));

        // show passes false for week navigation, so paging through weeks never reports a date.
        if (notifyListener && mOnChooseCurrentTimeDateListener != null)
            mOnChooseCurrentTimeDateListener.onChooseCurrentTimeDate(CurrentChooseDate);
    }


    /**
     * 获取date对应的周几(1-7)  周一 : 1   以此类推
     */
    private int getDayOfWeek(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // DAY_OF_WEEK: 周日为1，周六为7，与区域设置的每周首日无关
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        // Subtracting one makes Monday 1 and Saturday 6. Sunday becomes 0 and is moved to 7.
        if (w == 0)
            w = 7;
        return w;
    }

    /**
     * 获取date对应偏移delta 的时间
     */
    private Date getDate(Date date, int delta) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Calendar.add carries across month and year ends, so adding 1 to the last day of a month
        // gives the first of the next. The passed Date is left unchanged and a new one is
        // returned.
        cal.add(Calendar.DATE, delta);
        return cal.getTime();
    }

    /**
     * 获取当前日期对应的日
     */
    private String getDayOfDate(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Uses the default time zone with no zero padding, so the 5th becomes "5".
        return cal.get(Calendar.DAY_OF_MONTH) + "";
    }

    /**
     * 判断date1和date2是否在同一天
     *
     * @return true: 是
     */
    private boolean isDateSame(Date date1, Date date2) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date1);
        Calendar selectCal = Calendar.getInstance();
        selectCal.setTime(date2);

        // Only year, month and day of month are compared, in the default time zone, so two Dates
        // at different hours of one day count as the same.
        return cal.get(Calendar.YEAR) == selectCal.get(Calendar.YEAR)
                && cal.get(Calendar.MONTH) == selectCal.get(Calendar.MONTH)
                && cal.get(Calendar.DAY_OF_MONTH) == selectCal
                .get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Receives the chosen day as a Date that still carries the time of day it was created with,
     * not midnight.
     */
    public interface OnChooseCurrentTimeDateListener {
        void onChooseCurrentTimeDate(Date date);
    }
}
