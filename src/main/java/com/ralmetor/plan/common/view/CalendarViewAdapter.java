/*
 * Feeds a 49-cell month grid. The first seven cells show weekday labels, and the rest show day
 * numbers placed by the start column and day count given to the constructor, with blanks around
 * them. Per-cell check-in state sits in signBeans, indexed by grid position. signIn marks a day
 * and notifies the grid, and getView draws each cell's mark from that list. Taps on day cells pass
 * a zero-padded year-month-day string to OnClickItem, using openTodayNote for signed days and
 * signTargetDay for the rest.
 */
package com.ralmetor.plan.common.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralmetor.plan.R;

import java.util.ArrayList;
import java.util.List;

public class CalendarViewAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Column of day 1. Both 7 and 0 put day 1 at position 7, right under the first header.
     */
    private int mStartWeek;
    private int mTotalDay;
    private int year;
    private int month;

    private List<CalendarViewSignBean> signBeans;

    private OnClickItem onClickItem;

    /**
     * One header row plus six rows of seven, leaving 42 cells for days and any blanks before or
     * after them.
     */
    private static final int TOTAL_BLOCK_NUM = 7 * 7;// 日历的格子


    private String[] weekFlag = {"日", "一", "二", "三", "四", "五", "六"};

    private ViewHolder mViewHolder;

    public CalendarViewAdapter(Context mContext, int year, int month, int mTotalDay, int mStartWeek, OnClickItem onClickItem) {
        this.mContext = mContext;

        this.mStartWeek = mStartWeek;
        this.mTotalDay = mTotalDay;
        this.year = year;
        this.month = month;
        this.onClickItem = onClickItem;

        signBeans = new ArrayList<>();
        for (int i = 0; i < TOTAL_BLOCK_NUM; i++) {//初始化每天（状态是false未签到）
            signBeans.add(i, new CalendarViewSignBean());
        }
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


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 代码执行顺序  先执行顶层判断 然后再执行 position 条件判断
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_calendar, null);
            mViewHolder = new ViewHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // A recycled cell may still hold another position's text, header size or check-in mark.
        mViewHolder.mTv_calendar_day.setText("");
        mViewHolder.mTv_calendar_day.setTextSize(14);
        mViewHolder.mTv_calendar_day.setBackgroundDrawable(null);

        String dayNum = "";

        // Positions 0 to 6 are the weekday header row. They leave dayNum empty, so their click
        // listener does nothing.
        if (position <= 6) {
            mViewHolder.mTv_calendar_day.setTextColor(mContext.getResources().getColor(R.color.color_F4A100));
            mViewHolder.mTv_calendar_day.setTextSize(12);
            mViewHolder.mTv_calendar_day.setText(weekFlag[position]);
        } else if (mStartWeek == 7 && position - 6 <= mTotalDay) {
            dayNum = String.format("%s", position - 6);
            mViewHolder.mTv_calendar_day.setText(String.format("%s", position - 6));
            mViewHolder.mTv_calendar_day.setTextColor(Color.parseColor("#FF666666"));
        } else if (mStartWeek != 7 && position - 7 >= mStartWeek && (position - mStartWeek - 6) <= mTotalDay) {
            dayNum = String.format("%s", position - mStartWeek - 6);
            mViewHolder.mTv_calendar_day.setText(String.format("%s", position - mStartWeek - 6));
            mViewHolder.mTv_calendar_day.setTextColor(Color.parseColor("#FF666666"));
        }


        // Indexes match signIn, so a mark set for a day lands on the cell showing that day. Header
        // and blank cells keep the default unsigned bean.
        if (signBeans.get(position).isSign()) {//已签到

            if(signBeans.get(position).isAfter_sign_flag()) {
                mViewHolder.mTv_calendar_day.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.calendar_sign_in_after));
            }else{

                mViewHolder.mTv_calendar_day.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.calendar_sign_in));

            }

            final String finalDayNum = dayNum;
            // Each bind sets a new listener, replacing any left on a recycled view. dayNum is
            // captured per call, so the tap uses this position's day.
            mViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // An empty dayNum means a header or blank cell, which ignores the tap.
                    // parseInt only ever sees the digit strings built above.
                    if(!TextUtils.isEmpty(finalDayNum)){
                        if (onClickItem != null)
                            onClickItem.openTodayNote(year + "-" + changeStrStyle(month) + "-" + changeStrStyle(Integer.parseInt(finalDayNum)));
                    }
                }
            });

        } else {//未签到


            final String finalDayNum = dayNum;
            mViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(!TextUtils.isEmpty(finalDayNum)){
                        if(onClickItem!=null)
                            onClickItem.signTargetDay(year+"-"+changeStrStyle(month)+"-"+changeStrStyle(Integer.parseInt(finalDayNum)));
                    }
                }
            });
        }

        return convertView;
    }

    /**
     * Pads values below 10 with a leading zero: 3 gives "03" and 12 gives "12".
     */
    private String changeStrStyle(int item) {

        return item<10?"0"+item:item+"";
    }

    /**
     * Kept in the cell view's tag, so a recycled convertView reuses its TextView lookup.
     */
    private static class ViewHolder {
        private View itemView;

        private TextView mTv_calendar_day;

        private ViewHolder(View view) {
            itemView = view;
            mTv_calendar_day = view.findViewById(R.id.tv_calendar_day);
        }
    }


    /**
     * @param day           代表 -- signBeans 中的第几个         配合 startDay
     * @param afterSignFlag 是否为补签
     */
    public void signIn(int day, boolean afterSignFlag) {

        // day is the 1-based day of the month. The index mirrors getView: mStartWeek 7 puts
        // day 1 at 7, and mStartWeek 3 puts it at 10.
        if(mStartWeek==7) {
            // The new bean is marked signed and overwrites any earlier mark for that day. A day
            // that maps past index 48 makes List.set throw IndexOutOfBoundsException.
            signBeans.set(mStartWeek + day -1, new CalendarViewSignBean(afterSignFlag));
        }else{

            signBeans.set(7+mStartWeek + day -1, new CalendarViewSignBean(afterSignFlag));
        }
        // Makes the grid rebind its cells so getView draws the new mark.
        notifyDataSetChanged();
    }

    /**
     * Both methods receive a date such as year-03-05, built from the adapter's year and month and
     * the tapped day.
     */
    public interface OnClickItem{
        void openTodayNote(String date);

        void signTargetDay(String date);
    }


}
