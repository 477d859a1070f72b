package com.ralmetor.todo.view.month_layout;

import android.content.Context;

import com.ralmetor.calendar_layout.base_month_calendar.BaseMonthCalendarPagerAdapter;
import com.ralmetor.calendar_layout.core.BaseCalendarView;
import com.ralmetor.calendar_layout.core.BaseCalendarViewPager;

import org.joda.time.LocalDate;

/**
 * Creates one MonthCalendarView per page. Each page's initDate fixes which month that page shows.
 */
public class MonthCalendarPagerAdapter extends BaseMonthCalendarPagerAdapter {


    public MonthCalendarPagerAdapter(Context context, BaseCalendarViewPager baseCalendarViewPager) {
        super(context, baseCalendarViewPager);
    }

    @Override
    public BaseCalendarView createBaseCalendarView(Context context, BaseCalendarViewPager currentPager, LocalDate initDate) {
        MonthCalendarView monthCalendarView = new MonthCalendarView(context, currentPager, initDate);
        // Filled before it is handed out, as the week pages are, so a neighbouring month shows
        // its to-dos while it is swiped in.
        monthCalendarView.notifyCalendarView();
        return monthCalendarView;
    }
}
