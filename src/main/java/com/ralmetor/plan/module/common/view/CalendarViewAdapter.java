/*
 * Fills a 49-cell grid for one month: a Sunday-first weekday header row, then day numbers offset
 * by the month's first weekday, with one check-in mark per cell. getView derives each cell's day
 * from its position, picks its icon and click action from the mark list, and colours the day
 * against today through TimeTool. signIn writes a mark at the index the same offset rule gives and
 * redraws the grid. Day clicks pass a zero-padded yyyy-MM-dd date to the OnClickItem listener;
 * header and blank cells do nothing.
 */
package com.ralmetor.plan.module.common.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmetor.plan.R;
import com.ralmetor.plan.module.common.util.TimeTool;

import java.util.ArrayList;
import java.util.List;

public class CalendarViewAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The labels run Sunday to Saturday, so each grid column is that weekday and positions 0 to 6
     * form the header row.
     */
    private static final String[] weekFlag = {"日", "一", "二", "三", "四", "五", "六"};
    /**
     * 当前月份的总天数
     */
    private int mTotalDay;
    /**
     * 当前月份第一天是星期几
     */
    private int mStartWeek;
    /**
     * Seven header cells plus six weeks of seven day cells; the longest layout, 31 days starting
     * on Saturday (6), fills 37 of the 42 day cells.
     */
    private static final int TOTAL_BLOCK_NUM = 49;
    private List<CalendarViewSignBean> signBeans;
    private int year;
    private int month;
    private OnClickItem onClickItem;

    /**
     * @param mStartWeek 当前月份第一天是星期几。即：周日，周一，周二....
     */
    public CalendarViewAdapter(Context context, int year, int month, int mTotalDay, int mStartWeek, OnClickItem onClickItem) {
        this.mContext = context;
        this.mStartWeek = mStartWeek;
        this.mTotalDay = mTotalDay;
        this.year = year;
        this.month = month;
        this.onClickItem = onClickItem;
        signBeans = new ArrayList<>();
        // Every position starts unmarked, so getView can read any index, header cells included,
        // without a null check.
        for (int i = 0; i < TOTAL_BLOCK_NUM; i++) {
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
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder mViewHolder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_calendar, null);
            mViewHolder = new ViewHolder(view);
            view.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) view.getTag();
        }
        // A recycled cell may still hold another position's text, header size or check-in mark.
        mViewHolder.mTv_calendar_day.setText("");
        mViewHolder.mTv_calendar_day.setTextSize(14f);
        mViewHolder.iv_sign.setVisibility(View.GONE);

        String finalDayNum;

        if (position <= 6) {
            mViewHolder.mTv_calendar_day.setTextColor(mContext.getResources().getColor(R.color.color_F4A100));
            mViewHolder.mTv_calendar_day.setTextSize(12f);
            mViewHolder.mTv_calendar_day.setText(weekFlag[position]);
            finalDayNum = "";
        } else if (mStartWeek == 7 && position - 6 <= mTotalDay) {
            String dayNum = String.format("%s", position - 6);
            finalDayNum = dayNum;
            mViewHolder.mTv_calendar_day.setText(dayNum);
            mViewHolder.mTv_calendar_day.setTextColor(Color.parseColor("#FF666666"));
        } else if (mStartWeek != 7 && position - 7 >= mStartWeek && position - mStartWeek - 6 <= mTotalDay) {
            String dayNum = String.format("%s", position - mStartWeek - 6);
            finalDayNum = dayNum;
            mViewHolder.mTv_calendar_day.setText(dayNum);
            mViewHolder.mTv_calendar_day.setTextColor(Color.parseColor("#FF666666"));
        } else {
            // Cells before day 1 or after the last day stay blank, and their empty day string
            // disables their click.
            finalDayNum = "";
        }
        // Marked cells open the note for that date; unmarked cells ask the listener to check in on
        // it.
        if (signBeans.get(position).isSign()) {
            if (signBeans.get(position).isAfter_sign_flag()) {
                mViewHolder.iv_sign.setVisibility(View.VISIBLE);
                mViewHolder.iv_sign.setImageResource(R.drawable.calendar_sign_in_after);
            } else {
                mViewHolder.iv_sign.setVisibility(View.VISIBLE);
                mViewHolder.iv_sign.setImageResource(R.drawable.calendar_sign_in);
            }
            mViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(finalDayNum) && onClickItem != null) {
                        // e.g. year 2017, month 3, day 5 becomes 2017-03-05, the pattern
                        // dateToStamp parses.
                        onClickItem.openTodayNote(year + "-" + changeStrStyle(month) + "-" + changeStrStyle(Integer.parseInt(finalDayNum)));
                    }
                }
            });

        } else {
            mViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(finalDayNum) && onClickItem != null) {
                        onClickItem.signTargetDay(year + "-" + changeStrStyle(month) + "-" + changeStrStyle(Integer.parseInt(finalDayNum)));
                    }
                }
            });
        }

        if (!TextUtils.isEmpty(finalDayNum)){
            //判断 当前被记录日期的时间和当前时间，大于当前时间显示灰色 ，小于当前时间显示黑色 等于当前时间显示金色
            long targetTime = TimeTool.dateToStamp(year + "-" + changeStrStyle(month) + "-" + changeStrStyle(Integer.parseInt(finalDayNum)));
            long nowTime = TimeTool.dateToStamp(TimeTool.getTodayDate());
            // Both stamps are local midnight of their days, so equality means the cell is today;
            // past days turn black, today takes the accent colour and future days grey.
            if (targetTime < nowTime){
                mViewHolder.mTv_calendar_day.setTextColor(Color.BLACK);
            }else if (targetTime == nowTime){
                mViewHolder.mTv_calendar_day.setTextColor(mContext.getResources().getColor(R.color.color_F4A100));
            }else{
                mViewHolder.mTv_calendar_day.setTextColor(Color.GRAY);
            }
        }

        return view;

    }

    /**
     * Zero-pads values below 10 to two characters, e.g. 5 becomes 05 while 12 stays 12.
     */
    private String changeStrStyle(int num) {
        if (num < 10) {
            return "0" + num;
        }
        return num + "";
    }


    public interface OnClickItem {
        void signTargetDay(String time);

        void openTodayNote(String time);
    }

    /**
     * day is 1-based; the index repeats getView's offset, e.g. a Friday start (5) with day 1 gives
     * 5 + 7 + 0 = 12, and a Sunday start gives 7 + day - 1. A later call for the same day replaces
     * its mark.
     */
    public void signIn(int day, boolean after_sign_flag) {
        if (mStartWeek == 7) {
            signBeans.set(mStartWeek + day - 1, new CalendarViewSignBean(after_sign_flag));
        } else {
            signBeans.set(mStartWeek + 7 + day - 1, new CalendarViewSignBean(after_sign_flag));
        }
        notifyDataSetChanged();
    }

    /**
     * Kept in the inflated view's tag so recycled cells skip the findViewById lookups.
     */
    private static class ViewHolder {
        private TextView mTv_calendar_day;
        private ImageView iv_sign;
        private View itemView;

        private ViewHolder(View view) {
            this.itemView = view;
            mTv_calendar_day = view.findViewById(R.id.tv_calendar_day);
            iv_sign = view.findViewById(R.id.iv_sign);
        }
    }

}
