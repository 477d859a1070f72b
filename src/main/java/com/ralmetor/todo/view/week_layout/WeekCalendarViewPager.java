/*
 * Hosts the swipeable week pages. It supplies WeekCalendarPagerAdapter, asks the drawn current
 * page to choose a default day, and turns the day choices pages report into Date callbacks for one
 * optional listener.
 */
package com.ralmetor.todo.view.week_layout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralmetor.calendar_layout.base_week_calendar.BaseWeekCalendarViewPager;
import com.ralmetor.calendar_layout.core.BaseCalendarPagerAdapter;
import com.ralmetor.calendar_layout.core.BaseCalendarView;
import com.ralmetor.calendar_layout.core.BaseCalendarViewPager;

import java.util.Date;

import org.joda.time.LocalDate;

/**
 * 一周显示的
 */
public class WeekCalendarViewPager extends BaseWeekCalendarViewPager {

    public WeekCalendarViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public BaseCalendarPagerAdapter getBaseCalendarPagerAdapter(Context context, BaseCalendarViewPager baseCalendarViewPager) {
        // The baseCalendarViewPager argument is ignored, and this instance is passed instead.
        return new WeekCalendarPagerAdapter(context, this);
    }

    @Override
    public void drawCurrentItemViewAfter(BaseCalendarView view) {
        //默认选中的就在今天
        WeekCalendarView weekCalendarView = (WeekCalendarView) view;
        weekCalendarView.defaultChoose();
    }

    @Override
    public void onClickCurrentMonthOrWeekDate(LocalDate localDate) {
        // With no listener set, choices are dropped. Joda's toDate gives the start of that day in
        // the default time zone.
        if (null != onChooseCurrentTimeDateListener) {
            onChooseCurrentTimeDateListener.onChooseCurrentTimeDate(localDate.toDate());
        }
    }

    /**
     * 回调当前选择的天
     */
    public interface OnChooseCurrentTimeDateListener {
        void onChooseCurrentTimeDate(Date date);
    }

    /**
     * Only one listener is held; setting another replaces it, and null clears it.
     */
    private OnChooseCurrentTimeDateListener onChooseCurrentTimeDateListener;

    public void setOnChooseCurrentTimeDateListener(OnChooseCurrentTimeDateListener onChooseCurrentTimeDateListener) {
        this.onChooseCurrentTimeDateListener = onChooseCurrentTimeDateListener;
    }
}
