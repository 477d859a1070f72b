/*
 * Tells the base pager how many month pages separate two dates. It compares first-of-month dates,
 * so the day within the month is ignored: the last day of one month to the first of the next
 * counts 1.
 */
package com.ralmetor.calendar_layout.base_month_calendar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralmetor.calendar_layout.core.BaseCalendarViewPager;

import org.joda.time.LocalDate;
import org.joda.time.Months;

public abstract class BaseMonthCalendarViewPager extends BaseCalendarViewPager {

    public BaseMonthCalendarViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getTwoDateCount(LocalDate fromDate, LocalDate toDate) {
        return Months.monthsBetween(fromDate.withDayOfMonth(1), toDate.withDayOfMonth(1)).getMonths();
    }
}
