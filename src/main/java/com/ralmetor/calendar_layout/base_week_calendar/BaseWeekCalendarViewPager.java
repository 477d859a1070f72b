/*
 * Counts the week pages between two dates through CalendarUtil.getIntervalWeek. That method first
 * snaps each date to the Sunday starting its week, so a Saturday and the next day are one page
 * apart.
 */
package com.ralmetor.calendar_layout.base_week_calendar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralmetor.calendar_layout.CalendarUtil;
import com.ralmetor.calendar_layout.core.BaseCalendarViewPager;

import org.joda.time.LocalDate;

public abstract class  BaseWeekCalendarViewPager extends BaseCalendarViewPager {


    public BaseWeekCalendarViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getTwoDateCount(LocalDate fromDate, LocalDate toDate) {
        return CalendarUtil.getIntervalWeek(fromDate, toDate);
    }
}
