/*
 * Renders one month page of a sign-in calendar as a grid. notifyCalendarView builds a fresh
 * CalendarViewAdapter for the page's year and month, with a renderer that draws each day cell and
 * keeps sign records in its own map keyed by position. signIn stores a record through the
 * adapter's fillData, and the renderer repaints signed cells with the after-sign or normal sign
 * background. Tapping a signed cell asks the pager to open that day's note, while tapping an
 * unsigned cell asks it to sign that day, both as a zero-padded year-month-day string.
 */
package com.ralmetor.plan.module.plan_sign_info.month_calendar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ralmetor.calendar_layout.CalendarViewAdapter;
import com.ralmetor.calendar_layout.IRenderView;
import com.ralmetor.calendar_layout.core.BaseCalendarView;
import com.ralmetor.calendar_layout.core.BaseCalendarViewPager;
import com.ralmetor.plan.R;
import com.ralmetor.plan.module.common.view.CalendarViewSignBean;

import java.util.Date;
import java.util.HashMap;

import org.joda.time.LocalDate;

/**
 * Suppressed because the class offers no (Context, AttributeSet) constructor, so it must be
 * created in code, as the pager adapter does.
 */
@SuppressLint("ViewConstructor")
public class PlanMonthCalendarView extends BaseCalendarView {

    private Context mContext;

    //gridview
    private GridView mGv_Calendar;

    //adapter
    private com.ralmetor.calendar_layout.CalendarViewAdapter mCalendarViewAdapter;

    /**
     * The grid stays empty until notifyCalendarView runs show(). Until then there is no adapter,
     * so signIn and notifyDataSetChanged must come after it.
     */
    public PlanMonthCalendarView(Context context, BaseCalendarViewPager baseCalendarViewPager, LocalDate pageInitializeDate) {
        super(context, baseCalendarViewPager, pageInitializeDate);
        initView(context);
    }


    private void initView(Context context) {
        mContext = context;
        //首先加载布局
        LayoutInflater.from(mContext).inflate(R.layout.view_calendar, this);

        mGv_Calendar = findViewById(R.id.gv_calendar);//日历控件
    }

    private void show() {
        final int year = getPageInitializeDate().getYear();
        final int month = getPageInitializeDate().getMonthOfYear();
        // Every call creates a new adapter and renderer, so sign records stored in the previous
        // renderer's map are dropped and must be filled in again.
        mCalendarViewAdapter = new com.ralmetor.calendar_layout.CalendarViewAdapter<>(mContext, year, month, new IRenderView<CalendarViewSignBean>() {

            // Filled by fillData; the key is whatever number signIn passes as the day, and
            // showItemView looks cells up by their position using this same map.
            private final HashMap<Integer, CalendarViewSignBean> signBeans = new HashMap<>();

            @Override
            public int getResId() {
                return R.layout.item_calendar;
            }

            @Override
            public CalendarViewAdapter.ViewHolder createViewHolder(View itemView) {
                return new ViewHolder(itemView);
            }

            @Override
            public void showItemView(CalendarViewAdapter.ViewHolder holder, int position, final String finalDayNum, Date date) {
                ViewHolder viewHolder = (ViewHolder) holder;

                viewHolder.showDayNum(finalDayNum);
                // Each bind starts from the unsigned background, so a cell never keeps the sign
                // background from an earlier bind.
                viewHolder.tv_sign.setBackgroundResource(R.drawable.sign_in_no);

                // A missing record or one with isSign false takes the unsigned branch below.
                if (signBeans.get(position) != null && signBeans.get(position).isSign()) {
                    if (signBeans.get(position).isAfter_sign_flag()) {
                        viewHolder.tv_sign.setBackgroundResource(R.drawable.sign_in_after);
                    } else {
                        viewHolder.tv_sign.setBackgroundResource(R.drawable.sign_in);
                    }

                    // The day number turns white only on signed cells.
                    viewHolder.mTv_calendar_day.setTextColor(mContext.getResources().getColor(R.color.color_white));
                    viewHolder.itemView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {


                            // Cells with an empty day string ignore taps. For month 3 and day "7"
                            // the string ends in "-03-07". The cast requires the pager to be a
                            // PlanMonthCalendarViewPager.
                            if (!TextUtils.isEmpty(finalDayNum)) {
                                ((PlanMonthCalendarViewPager) getBaseCalendarViewPager()).openTodayNote(year + "-" + changeStrStyle(month) + "-" + changeStrStyle(Integer.parseInt(finalDayNum)));
                            }
                        }
                    });
                } else {
                    viewHolder.itemView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {


                            if (!TextUtils.isEmpty(finalDayNum)) {
                                ((PlanMonthCalendarViewPager) getBaseCalendarViewPager()).signTargetDay(year + "-" + changeStrStyle(month) + "-" + changeStrStyle(Integer.parseInt(finalDayNum)));
                            }
                        }
                    });
                }
            }

            // 补零成两位
            private String changeStrStyle(int num) {
                // Single-digit values gain a leading zero (7 becomes "07"); values from 10 up are
                // returned unchanged.
                if (num < 10) {
                    return "0" + num;
                } else {
                    return num + "";
                }
            }

            @Override
            public void fillData(int position, CalendarViewSignBean signBean) {
                signBeans.put(position, signBean);
                // Every stored record triggers a full adapter refresh.
                mCalendarViewAdapter.notifyDataSetChanged();
            }

            // Holds the day number and sign views of one cell; the beforeDay, today and afterDay
            // hooks colour the day number black, the main colour or grey.
            class ViewHolder implements CalendarViewAdapter.ViewHolder {
                private final TextView mTv_calendar_day;
                private final View itemView;
                private final TextView tv_sign;

                ViewHolder(View itemView) {
                    this.itemView = itemView;

                    mTv_calendar_day = itemView.findViewById(R.id.tv_calendar_day);
                    tv_sign = itemView.findViewById(R.id.tv_sign);
                }

                public void showDayNum(String dayNum) {
                    mTv_calendar_day.setText(dayNum);
                }

                @Override
                public void beforeDay() {
                    mTv_calendar_day.setTextColor(mContext.getResources().getColor(R.color.color_black));
                }

                @Override
                public void today() {
                    mTv_calendar_day.setTextColor(mContext.getResources().getColor(R.color.color_main));
                }

                @Override
                public void afterDay() {
                    mTv_calendar_day.setTextColor(Color.GRAY);
                }
            }
        });
        // The grid has no adapter until this line runs.
        mGv_Calendar.setAdapter(mCalendarViewAdapter);
    }


    public void notifyDataSetChanged() {
        mCalendarViewAdapter.notifyDataSetChanged();
    }

    public void signIn(int day, boolean afterSignFlag) {
        // The day number is passed to fillData as the cell position.
        mCalendarViewAdapter.fillData(day, new CalendarViewSignBean(afterSignFlag));
    }

    @Override
    public void notifyCalendarView() {
        show();
    }
}
