/*
 * Month calendar pager that supplies MonthCalendarPagerAdapter for its pages and reports which
 * year and month is showing. After the base pager draws a page, drawCurrentItemViewAfter passes
 * that page's year and month to the listener set through setCurrentChooseYearMonthListener. With
 * no listener set, the call does nothing.
 */
package com.ralmetor.todo.view.month_layout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralmetor.calendar_layout.base_month_calendar.BaseMonthCalendarViewPager;
import com.ralmetor.calendar_layout.core.BaseCalendarPagerAdapter;
import com.ralmetor.calendar_layout.core.BaseCalendarView;
import com.ralmetor.calendar_layout.core.BaseCalendarViewPager;

import org.joda.time.LocalDate;

/**
 * 月日历控件
 */
public class MonthCalendarViewPager extends BaseMonthCalendarViewPager {

    /**
     * Optional and null until set, which the null check in drawCurrentItemViewAfter allows.
     */
    private CurrentChooseYearMonthListener currentChooseYearMonthListener;

    public MonthCalendarViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public BaseCalendarPagerAdapter getBaseCalendarPagerAdapter(Context context, BaseCalendarViewPager currentPager) {
        return new MonthCalendarPagerAdapter(context, currentPager);
    }


    @Override
    public void onClickCurrentMonthOrWeekDate(LocalDate localDate) {

    }


    @Override
    public void drawCurrentItemViewAfter(BaseCalendarView baseCalendarView) {
        if (currentChooseYearMonthListener != null) {
            currentChooseYearMonthListener.onCurrentChoose(baseCalendarView.getPageInitializeDate().getYear(),
                    baseCalendarView.getPageInitializeDate().getMonthOfYear());
        }
    }

    public void setCurrentChooseYearMonthListener(CurrentChooseYearMonthListener currentChooseYearMonthListener) {
        this.currentChooseYearMonthListener = currentChooseYearMonthListener;
    }

    public interface CurrentChooseYearMonthListener {
        /**
         * month is Joda's month of year, counted from 1 for January.
         */
        void onCurrentChoose(int year, int month);
    }
}
