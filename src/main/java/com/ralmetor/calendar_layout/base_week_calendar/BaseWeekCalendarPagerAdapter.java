/*
 * Gives each pager page a date seven days apart, counted from the shared initialize date and the
 * current page index.
 */
package com.ralmetor.calendar_layout.base_week_calendar;

import android.content.Context;

import com.ralmetor.calendar_layout.core.BaseCalendarPagerAdapter;
import com.ralmetor.calendar_layout.core.BaseCalendarViewPager;

import org.joda.time.LocalDate;

public abstract class BaseWeekCalendarPagerAdapter extends BaseCalendarPagerAdapter {


    public BaseWeekCalendarPagerAdapter(Context context, BaseCalendarViewPager baseCalendarViewPager) {
        super(context, baseCalendarViewPager);
    }

    @Override
    public LocalDate getPageInitializeDate(int pagerPosition) {
        // One page before the current index gives the initialize date minus 7 days, on the same
        // weekday.
        return getInitializeDate().plusDays((pagerPosition - getPageCurrIndex())* 7);
    }


}
