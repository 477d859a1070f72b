/*
 * Supplies the week pager with one WeekCalendarView per page. Each view is built for the page's
 * date and filled in before it is returned, so its seven day slots hold dates before any tap can
 * reach them.
 */
package com.ralmetor.todo.view.week_layout;

import android.content.Context;

import com.ralmetor.calendar_layout.base_week_calendar.BaseWeekCalendarPagerAdapter;
import com.ralmetor.calendar_layout.core.BaseCalendarView;
import com.ralmetor.calendar_layout.core.BaseCalendarViewPager;

import org.joda.time.LocalDate;

public class WeekCalendarPagerAdapter extends BaseWeekCalendarPagerAdapter {

    public WeekCalendarPagerAdapter(Context context, WeekCalendarViewPager baseCalendarViewPager) {
        super(context, baseCalendarViewPager);
    }

    @Override
    public BaseCalendarView createBaseCalendarView(Context context, BaseCalendarViewPager baseCalendarViewPager, LocalDate localDate) {
        WeekCalendarView weekCalendarView = new WeekCalendarView(context, baseCalendarViewPager, localDate);
        // Fills in the seven slot dates and their styles right away, because the slot click
        // handlers read those dates.
        weekCalendarView.notifyCalendarView();
        return weekCalendarView;
    }

}
