/*
 * Supplies the 49 cells of a seven-column month grid: a header row of weekday names at positions
 * 0–6, then up to six rows of day numbers. getView maps a cell position to a day using mStartWeek
 * and mTotalDay. signIn maps a day back to the same position and sets its flag in booleans. After
 * notifyDataSetChanged redraws the grid, getView shows every flagged cell with the check-in
 * background.
 */
package com.ralmetor.plan.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralmetor.plan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 存储日历内容的adapter
 */
public class CalendarViewAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Holds the views of the cell currently being bound and is reassigned on every getView call.
     */
    private ViewHolder mViewHolder;

    //总块数，7x7为 周日到周六共7列，1号到31号最多需要7行
    public static final int TOTAL_BLOCK_NUM = 49;

    //月份数字第一天的星期idx
    private int mStartWeek;
    //当前月份总天数
    private int mTotalDay;


    /**
     * One flag per cell position, all false when constructed; true marks a checked-in day.
     */
    private List<Boolean> booleans;

    //表格显示的星期
    private String[] weekFlag = {"日", "一", "二", "三", "四", "五", "六"};

    public CalendarViewAdapter(Context context, int totalDay, int startWeek) {
        super();
        this.mContext = context;
        this.mStartWeek = startWeek;
        this.mTotalDay = totalDay;

        booleans = new ArrayList<>();

        for (int i = 0; i < TOTAL_BLOCK_NUM; i++) {
            booleans.add(i, false);
        }
    }

    @Override
    public int getCount() {
        return TOTAL_BLOCK_NUM;
    }

    /**
     * Returns no data object, because each cell is built from its position alone.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_calendar, null);
            mViewHolder = new ViewHolder();
            mViewHolder.mTv_calendar_day = convertView.findViewById(R.id.tv_calendar_day);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // A recycled cell may still hold another position's text, header size or check-in mark.
        mViewHolder.mTv_calendar_day.setText("");
        mViewHolder.mTv_calendar_day.setTextSize(14);
        mViewHolder.mTv_calendar_day.setBackgroundDrawable(null);

        // mStartWeek 7 puts day 1 in the first column, so position 7 is day 1 and the day equals
        // the position minus 6. Values 1–6 shift day 1 that many columns to the right.
        if (position <= 6) {
            // 展示日历第一行表头，样式稍微不同
            mViewHolder.mTv_calendar_day.setTextColor(Color.BLACK);
            mViewHolder.mTv_calendar_day.setTextSize(12);
            mViewHolder.mTv_calendar_day.setText(weekFlag[position]);
        } else if (mStartWeek == 7 && position - 6 <= mTotalDay) {
            //日刚好是本月第一天
            mViewHolder.mTv_calendar_day.setText(position - 6 + "");
        } else if (mStartWeek != 7 && position - 7 >= mStartWeek) {
            // 只显示本月的天数
            if (position - mStartWeek - 6 <= mTotalDay) {
                // For example, with mStartWeek 3 and mTotalDay 30, positions 7–9 stay blank,
                // position 10 shows 1, position 39 shows 30, and positions 40–48 stay blank.
                mViewHolder.mTv_calendar_day.setText(position - mStartWeek - 6 + "");
            }
        }

        //点亮  需要绑定数据
        if (booleans.get(position)) {
            mViewHolder.mTv_calendar_day.setBackgroundDrawable(mContext.getResources().
                    getDrawable(R.drawable.calendar_sign_in));
        }
        return convertView;
    }

    /**
     * 签到 点亮该天
     * @param num 日
     */
    public void signIn(int num) {
        // Inverts getView's mapping. With mStartWeek 3, day 5 sets index 3+7+5-1 = 14, the cell
        // that getView labels 14-3-6 = 5. With mStartWeek 7, day num sets index num+6.
        if (mStartWeek == 7) {
            booleans.set(mStartWeek + num - 1, true);
        } else {
            booleans.set(mStartWeek + 7 + num - 1, true);
        }
        //更新数据变化刷新数据，需要再notifyDataSetChanged()执行后，数据才会更新 adapter
        notifyDataSetChanged();
    }

    public class ViewHolder {
        TextView mTv_calendar_day;
    }
}
