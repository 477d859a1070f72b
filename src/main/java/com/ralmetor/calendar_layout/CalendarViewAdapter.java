/*
 * Feeds a fixed 42-cell month grid, Sunday first, to an AdapterView. The constructor works out the
 * month's first weekday and day count once through CalendarUtil. getView turns each position into
 * a day label, ranks that day against today, and hands layout, holder creation and drawing to the
 * IRenderView. fillData maps a day of month back to the same position for the renderer.
 */
package com.ralmetor.calendar_layout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.Date;

public class CalendarViewAdapter<T> extends BaseAdapter {
    /**
     * 格子总数
     */
    private static final int TOTAL_BLOCK_NUM = 42;
    /**
     * 上下文
     */
    private final Context mContext;
    /**
     * 起始的星期，这也代表着上个月剩下几天
     */
    private final int mStartWeek;
    /**
     * 当月的总天数
     */
    private final int mTotalDay;

    //年
    private final int year;
    //月
    private final int month;

    private final IRenderView<T> iRenderView;


    public CalendarViewAdapter(Context context, int year, int month, IRenderView<T> iRenderView) {
        super();
        this.mContext = context;
        this.mStartWeek = CalendarUtil.getStartWeek(year, month);
        this.mTotalDay = CalendarUtil.getTotalDay(year, month);
        this.year = year;
        this.month = month;
        this.iRenderView = iRenderView;
    }

    /**
     * getView calls exactly one of these per cell that holds a day, picked by comparing that day
     * with today.
     */
    public interface ViewHolder {

        void beforeDay();


        void today();


        void afterDay();


    }


    @Override
    public int getCount() {
        return TOTAL_BLOCK_NUM;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint({"InflateParams", "ViewHolder"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(iRenderView.getResId(), null);
            holder = iRenderView.createViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String showText = "";

        // Sunday start: position 0 shows 1. Wednesday start (3) in a 30-day month: positions 0–2
        // are blank, 3 shows 1, 32 shows 30, and 33 onward are blank.
        if (mStartWeek == 7 && position + 1 <= mTotalDay) {
            showText = String.format("%s", position + 1);
        } else if (mStartWeek != 7 && position >= mStartWeek && (position + 1) - mStartWeek <= mTotalDay) {
            showText = String.format("%s", (position + 1) - mStartWeek);
        }

        // For blank cells this stays 0, so showItemView gets the epoch Date with empty text. A
        // recycled holder also gets no state callback there, so it keeps its last state unless
        // showItemView resets it.
        long currentItemLong = 0;
        if (!TextUtils.isEmpty(showText)) {
            // The zero-padded yyyy-MM-dd string matches dateToStamp's pattern. Both sides parse to
            // local midnight, so equality means the same day.
            currentItemLong = CalendarUtil.dateToStamp(year + "-" + changeStrStyle(month) + "-" + changeStrStyle(Integer.parseInt(showText)));  //当前item的日期毫秒值
            long todayLong = CalendarUtil.dateToStamp(CalendarUtil.getTodayDate());   //当前日期的毫秒值
            if (currentItemLong < todayLong) {
                holder.beforeDay();
            } else if (currentItemLong == todayLong) {
                holder.today();
            } else {
                holder.afterDay();
            }
        }
        iRenderView.showItemView(holder, position, showText, new Date(currentItemLong));
        return convertView;
    }

    private String changeStrStyle(int i) {
        if (i < 10) {
            return new StringBuilder().append("0").append(i).toString();
        } else {
            return new StringBuilder().append(i).append("").toString();
        }
    }

    private int dayOfMonth2Position(int dayOfMonth) {
        // This is the inverse of getView's mapping: with a Wednesday start, day 1 maps to position
        // 3; with a Sunday start it maps to 0.
        int firstDayOfWeek = mStartWeek == 7 ? 0 : mStartWeek;
        return firstDayOfWeek + dayOfMonth - 1;
    }


    public void fillData(int day, T data) {
        int position = dayOfMonth2Position(day);
        iRenderView.fillData(position, data);
    }


}
