/*
 * A compound view made of a month title, two arrow images and a grid that shows one month through
 * CalendarViewAdapter. The arrows only forward taps to OnMyOnClick. The view keeps no month of its
 * own, so the caller must call show again with the new year, month, day count and start column.
 * Each call to show builds a new adapter, so sign-in marks work only after show and must be set
 * again after the next call.
 */
package com.ralmetor.plan.common.view;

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

    private ImageView tvLastMonth, tvNextMonth;

    private TextView mTv_Current_Time;
    private GridView mGv_Calendar;

    private CalendarViewAdapter mCalendarViewAdapter;

    private OnMyOnClick onMyOnClick;
    private Context mContext;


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

        mContext = context;
        // Attaches the inflated layout to this view, so the findViewById calls below search it.
        LayoutInflater.from(context).inflate(R.layout.view_calendar, this);

        mTv_Current_Time = findViewById(R.id.tv_current_time);
        mGv_Calendar = findViewById(R.id.gv_calendar);
        tvLastMonth = findViewById(R.id.tv_last_month);
        tvNextMonth = findViewById(R.id.tv_next_month);


        tvLastMonth.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if(onMyOnClick!=null)
                    onMyOnClick.onLastMonth();
            }
        });

        tvNextMonth.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if(onMyOnClick!=null)
                    onMyOnClick.onNextMonth();
            }
        });
    }

    public void show(int year, int month, int totalDay,
                     int startDay, CalendarViewAdapter.OnClickItem onClickItem) {

        // The month is zero-padded in the title, so month 3 shows as 03 after the year.
        mTv_Current_Time.setText(String.format("%s年%s月",year,(month<10?"0"+month:month+"")));

        // startDay becomes the adapter's start column, and 7 places day 1 in the first column.
        // Marks held by any earlier adapter are dropped here.
        mCalendarViewAdapter = new CalendarViewAdapter(mContext, year,month,totalDay, startDay,onClickItem);

        mGv_Calendar.setAdapter(mCalendarViewAdapter);

    }

    /**
     * Only valid after show, since the adapter is null before it. day is the 1-based day of
     * the month.
     */
    public void signIn(int day, boolean afterSignFlag) {
        mCalendarViewAdapter.signIn(day, afterSignFlag);
    }


    public void setOnMyOnClick(OnMyOnClick onMyOnClick){
        this.onMyOnClick = onMyOnClick;
    }

    public interface OnMyOnClick{
        void onLastMonth();

        void onNextMonth();
    }
}
