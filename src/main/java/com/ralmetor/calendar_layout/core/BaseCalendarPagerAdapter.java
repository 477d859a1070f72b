/*
 * Supplies the calendar pages to the pager. The page count, start index and initial date are read
 * once from the pager when the adapter is built. Each page is built only when the ViewPager asks
 * for it: the subclass maps the position to a page date and builds the view, which is tagged with
 * its position and added to the container. The view itself is returned as the page key, so
 * isViewFromObject compares by identity and destroyItem removes that same view.
 */
package com.ralmetor.calendar_layout.core;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import org.joda.time.LocalDate;

/**
 * @description :日历的ViewPager的适配器  添加和移除ViewPager
 */
public abstract class BaseCalendarPagerAdapter extends PagerAdapter {
    //动态生成的ViewPage的数量
    private final int mPageSize;
    //起点值
    private final int mPageCurrIndex;
    private final Context mContext;
    private final LocalDate mInitializeDate;
    private final BaseCalendarViewPager baseCalendarViewPager;

    public BaseCalendarPagerAdapter(Context context, BaseCalendarViewPager pager) {
        this.mContext = context;
        mInitializeDate = pager.getInitializeDate();
        mPageSize = pager.getCalendarPagerSize();
        mPageCurrIndex = pager.getCalendarCurrIndex();
        this.baseCalendarViewPager = pager;
    }

    @Override
    public int getCount() {
        return mPageSize;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
        Log.e("ATU", "移除视图" + object.toString());
        container.removeView((View) object);
    }

    /**
     * @description 动态生成CalendarView
     **/
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        LocalDate localDate = getPageInitializeDate(position);
        BaseCalendarView calendarView = createBaseCalendarView(mContext, baseCalendarViewPager, localDate);
        // The boxed position matches by value in the pager's findViewWithTag(position) lookups.
        calendarView.setTag(position);
        container.addView(calendarView);
        return calendarView;
    }

    public abstract LocalDate getPageInitializeDate(int position);

    public abstract BaseCalendarView createBaseCalendarView(Context context, BaseCalendarViewPager pager, LocalDate pageInitializeDate);


    public int getPageCurrIndex() {
        return mPageCurrIndex;
    }

    public LocalDate getInitializeDate() {
        return mInitializeDate;
    }
}
