/*
 * Month-calendar pager that creates PlanMonthCalendarView pages and forwards their events to one
 * optional SelectMonthCallBack. After the current page is drawn it reports that page with its year
 * and month through selectMonth. Day-cell taps on a page arrive through openTodayNote and
 * signTargetDay and are passed on unchanged. showSignInView marks sign records on the page
 * currently shown, parsing each record's year-month-day string and skipping records from other
 * months. Without a callback, month changes and taps go unreported.
 */
package com.ralmetor.plan.module.plan_sign_info.month_calendar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralmetor.calendar_layout.base_month_calendar.BaseMonthCalendarViewPager;
import com.ralmetor.calendar_layout.core.BaseCalendarPagerAdapter;
import com.ralmetor.calendar_layout.core.BaseCalendarView;
import com.ralmetor.calendar_layout.core.BaseCalendarViewPager;
import com.ralmetor.plan.module.common.bean.SignBean;

import java.util.List;

import org.joda.time.LocalDate;

public class PlanMonthCalendarViewPager extends BaseMonthCalendarViewPager {

    public PlanMonthCalendarViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public BaseCalendarPagerAdapter getBaseCalendarPagerAdapter(Context context, BaseCalendarViewPager baseCalendarViewPager) {
        return new PlanMonthCalendarPagerAdapter(context, baseCalendarViewPager);
    }

    /**
     * Date taps are handled by the page's cell listeners instead, so nothing is done here.
     */
    @Override
    public void onClickCurrentMonthOrWeekDate(LocalDate localDate) {

    }

    @Override
    public void drawCurrentItemViewAfter(BaseCalendarView currentItemView) {
        if (mSelectMonthCallBack != null) {
            // The cast holds because the adapter only creates PlanMonthCalendarView pages.
            PlanMonthCalendarView planMonthCalendarView = (PlanMonthCalendarView) currentItemView;
            mSelectMonthCallBack.selectMonth(planMonthCalendarView, currentItemView.

                    getPageInitializeDate().

                    getYear(), currentItemView.

                    getPageInitializeDate().

                    getMonthOfYear());
        }
    }


    private SelectMonthCallBack mSelectMonthCallBack;

    public void setSelectMonthCallBack(SelectMonthCallBack selectMonthCallBack) {
        mSelectMonthCallBack = selectMonthCallBack;
    }

    public interface SelectMonthCallBack {
        void selectMonth(PlanMonthCalendarView planMonthCalendarView, int year, int month);

        void openTodayNote(String dayStr);

        void signTargetDay(String signDay);
    }

    public void showSignInView(List<SignBean> mSignBeanList) {
        // Finds the page whose tag equals the current item index; if none matches, nothing is
        // marked.
        PlanMonthCalendarView baseCalendarView = (PlanMonthCalendarView) findViewWithTag(getCurrentItem());
        if (baseCalendarView == null) {
            return;
        }
        for (SignBean signBean : mSignBeanList) {
            signIn(baseCalendarView, signBean.getTimeStr(), signBean.isAfter_sign_flag());
        }

        // Each signIn already refreshes through fillData; this triggers one more refresh after the
        // loop.
        baseCalendarView.notifyDataSetChanged();
    }

    /**
     * afterSignFlag is unboxed when passed on, so a null value throws a NullPointerException.
     */
    private void signIn(PlanMonthCalendarView planMonthCalendarView, String timeStr, Boolean afterSignFlag) {
        String[] split = timeStr.split("-");
        // Only strings with exactly three dash-separated parts are used; each part must be an
        // integer or parseInt throws.
        if (split != null && split.length == 3) {
            int year = Integer.parseInt(split[0]);
            int month = Integer.parseInt(split[1]);
            int day = Integer.parseInt(split[2]);

            // Records are marked only when year and month match the page, so a record ending in
            // -03-07 marks day 7 only on a March page of that year.
            if (year == planMonthCalendarView.getPageInitializeDate().getYear() &&
                    month == planMonthCalendarView.getPageInitializeDate().getMonthOfYear()) {
                planMonthCalendarView.signIn(day, afterSignFlag);
            }
        }
    }

    /**
     * Called from a signed day cell with a zero-padded year-month-day string.
     */
    public void openTodayNote(String dayStr) {
        if (mSelectMonthCallBack != null) {
            mSelectMonthCallBack.openTodayNote(dayStr);
        }
    }

    /**
     * Called from an unsigned day cell with the same zero-padded date format.
     */
    public void signTargetDay(String year_month_day) {
        if (mSelectMonthCallBack != null) {
            mSelectMonthCallBack.signTargetDay(year_month_day);
        }
    }

}
