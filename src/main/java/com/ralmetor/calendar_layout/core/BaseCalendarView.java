/*
 * Base for one calendar page. It keeps the owning pager and the date the page was built for, both
 * fixed at construction. Subclasses redraw the page in notifyCalendarView, which the pager calls
 * after a page is selected, on a jump to the page already shown, and for every attached page in
 * notifyCalendar.
 */
package com.ralmetor.calendar_layout.core;

import android.content.Context;
import android.widget.RelativeLayout;

import org.joda.time.LocalDate;

/**
 * @description :当前显示日历的基类
 * 有两个基本的属性
 *  Context mContext；
 *  BaseCalendarViewPager baseCalendarViewPager；
 *
 *  由ViewPager创建而来
 */
public abstract class BaseCalendarView extends RelativeLayout {
    protected Context mContext;

    private final BaseCalendarViewPager baseCalendarViewPager;

    //当前页起始的日期
    private final LocalDate pageInitializeDate;

    public BaseCalendarView(Context context, BaseCalendarViewPager pager, LocalDate localDate) {
        super(context);
        this.mContext = context;
        this.pageInitializeDate = localDate;
        this.baseCalendarViewPager = pager;
    }

    /**
     * @description 对外更新日历的方法
     **/

    public abstract void notifyCalendarView();

    public BaseCalendarViewPager getBaseCalendarViewPager() {
        return baseCalendarViewPager;
    }

    public LocalDate getPageInitializeDate() {
        return pageInitializeDate;
    }
}
