/*
 * Gives each pager page a date one month apart, counted from the shared initialize date and the
 * current page index.
 */
package com.ralmetor.calendar_layout.base_month_calendar;

import android.content.Context;

import com.ralmetor.calendar_layout.core.BaseCalendarPagerAdapter;
import com.ralmetor.calendar_layout.core.BaseCalendarViewPager;

import org.joda.time.LocalDate;

public abstract class  BaseMonthCalendarPagerAdapter extends BaseCalendarPagerAdapter {

    public BaseMonthCalendarPagerAdapter(Context context, BaseCalendarViewPager baseCalendarViewPager) {
        super(context, baseCalendarViewPager);
    }


    @Override
    public LocalDate getPageInitializeDate(int pagerPosition) {
        // If the current index is 3, position 5 gets the initialize date plus two months.
        return getInitializeDate().plusMonths(pagerPosition - getPageCurrIndex());
    }

}
