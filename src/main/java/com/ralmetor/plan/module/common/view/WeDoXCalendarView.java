/*
 * A month calendar view: initView inflates the title, grid and arrow buttons, and show() sets the
 * year-month title and installs a new CalendarViewAdapter for the given month. The arrow buttons
 * only notify the OnMyOnClick listener; the caller works out the other month's length and first
 * weekday and calls show() again. signIn forwards to the current adapter, so show() must run
 * first, and marks made before a later show() are dropped with the old adapter.
 */
package com.ralmetor.plan.module.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmetor.plan.R;

public class WeDoXCalendarView extends LinearLayout {

    private Context mContext;
    // 显示年月
    private TextView mTv_Current_Time;
    // 日历主体部分
    private GridView mGv_Calendar;
    private CalendarViewAdapter mCalendarViewAdapter;
    private ImageView tvLastMonth;
    private ImageView tvNextMonth;

    public WeDoXCalendarView(Context context) {
        super(context);
        initView(context);
    }

    public WeDoXCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    public WeDoXCalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.mContext = context;
        // Inflating with this view as root attaches the layout's children to it, so the
        // findViewById calls below find them.
        LayoutInflater.from(mContext).inflate(R.layout.view_calendar, this);
        mTv_Current_Time = findViewById(R.id.tv_current_time);
        mGv_Calendar = findViewById(R.id.gv_calendar);
        tvLastMonth = findViewById(R.id.tv_last_month);
        tvNextMonth = findViewById(R.id.tv_next_month);
        tvLastMonth.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, the arrows do nothing.
                if(onMyOnClick != null){
                    onMyOnClick.onLastMonth();
                }
            }
        });
        tvNextMonth.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onMyOnClick != null){
                    onMyOnClick.onNextMonth();
                }
            }
        });

    }


    /**
     * 设置显示的月份
     */
    public void show(int year, int month, int mTotalDay, int mStartWeek, CalendarViewAdapter.OnClickItem onClickItem) {
        // Single-digit months are zero-padded, e.g. 2017 and 3 give 2017年03月.
        mTv_Current_Time.setText(String.format("%s年%s月", year, month < 10 ? "0" + month : month + ""));
        // mStartWeek must use the 1 (Monday) to 7 (Sunday) scale that TimeTool.getStartWeek
        // returns, which the adapter's offset rules expect.
        mCalendarViewAdapter = new CalendarViewAdapter(mContext, year, month, mTotalDay, mStartWeek, onClickItem);
        mGv_Calendar.setAdapter(mCalendarViewAdapter);
    }

    public void signIn(int day,boolean after_sign_flag) {
        mCalendarViewAdapter.signIn(day,after_sign_flag);
    }


    private OnMyOnClick onMyOnClick;

    public void setOnMyOnClick(OnMyOnClick onMyOnClick) {
        this.onMyOnClick = onMyOnClick;
    }

    public interface OnMyOnClick {
        void onLastMonth();
        void onNextMonth();
    }

}
