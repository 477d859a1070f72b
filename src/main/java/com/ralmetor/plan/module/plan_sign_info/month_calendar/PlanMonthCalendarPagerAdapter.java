/*
 * Month-calendar pager adapter whose only job is to create a PlanMonthCalendarView for each page,
 * passing along the pager and the page's start date from which that page takes its year and month.
 */
package com.ralmetor.plan.module.plan_sign_info.month_calendar;

import android.content.Context;

import com.ralmetor.calendar_layout.base_month_calendar.BaseMonthCalendarPagerAdapter;
import com.ralmetor.calendar_layout.core.BaseCalendarView;
import com.ralmetor.calendar_layout.core.BaseCalendarViewPager;

import org.joda.time.LocalDate;

public class PlanMonthCalendarPagerAdapter extends BaseMonthCalendarPagerAdapter {

    public PlanMonthCalendarPagerAdapter(Context context, BaseCalendarViewPager baseCalendarViewPager) {
        super(context, baseCalendarViewPager);
    }

    @Override
    public BaseCalendarView createBaseCalendarView(Context context, BaseCalendarViewPager baseCalendarViewPager, LocalDate pageInitializeDate) {
        return new PlanMonthCalendarView(context, baseCalendarViewPager, pageInitializeDate);
    }
}
