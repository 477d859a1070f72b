/*
 * Pages through a date range, one page per step counted by the subclass's getTwoDateCount. The
 * constructor sets today as the initial date and the default range, then initAdapter checks them,
 * sizes the pager, creates the subclass adapter and shows the page holding the initial date. Pages
 * are found by their position tag. After a page is selected, or when a jump targets the page
 * already shown, that page redraws itself and drawCurrentItemViewAfter runs.
 */
package com.ralmetor.calendar_layout.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import org.joda.time.LocalDate;

/**
 * @description :Calendar的ViewPager处理逻辑
 */
public abstract class BaseCalendarViewPager extends ViewPager {
    private static final String DEFAULT_START_DATE = "1901-02-01";
    private static final String DEFAULT_END_DATE = "2099-12-31";

    private final Context mContext;

    //起始时日历上的日期
    protected LocalDate mInitializeDate;
    //最早可用时日历上的时间
    protected LocalDate mStartDate;
    //最晚可用时日历上的时间
    protected LocalDate mEndDate;
    private int mCalendarPagerSize;
    private int mCalendarCurrIndex;

    public BaseCalendarViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        //初始化日期
        this.mInitializeDate = new LocalDate();
        //初始化日期的范围
        this.mStartDate = new LocalDate(DEFAULT_START_DATE);
        this.mEndDate = new LocalDate(DEFAULT_END_DATE);
        //页面变化监听
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {

            }

            public void onPageSelected(int position) {
                // post defers the redraw to a later turn of the UI thread's queue instead of
                // running it inside the page-change callback.
                post(() -> {
                    drawView(position);
                });
            }
        });
        //初始化PagerAdapter
        initAdapter();
    }


    /**
     * @description 在Select事件之后，需要重新设置tag的日历居中日期
     * 1.child获取相应的日历
     * 2.调用子绘制方法
     **/
    private void drawView(int position) {
        BaseCalendarView currentItemView = findViewWithTag(position);
        if (currentItemView != null) {
            currentItemView.notifyCalendarView();
            drawCurrentItemViewAfter(currentItemView);
        }
    }

    public abstract void drawCurrentItemViewAfter(BaseCalendarView baseCalendarView);

    protected void jump(LocalDate date) {
        // An out-of-range date never moves the pager; the notice appears only while the pager is
        // visible.
        boolean available = isAvailable(date);
        if (!available) {
            if (this.getVisibility() == VISIBLE) {
                Toast.makeText(getContext(), "N_disabledString", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        BaseCalendarView currentView = findViewWithTag(getCurrentItem());
        LocalDate currentViewInitializeDate = currentView.getPageInitializeDate();
        // This is the page distance from the target to the current page. For example, pageOffset = 2 moves
        // to currentItem - 2. Only a move to an adjacent page (|pageOffset| == 1) is animated.
        int pageOffset = getTwoDateCount(date, currentViewInitializeDate);
        if (pageOffset == 0) {
            drawView(getCurrentItem());
        } else {
            setCurrentItem(getCurrentItem() - pageOffset, Math.abs(pageOffset) == 1);
        }
    }


    public boolean isAvailable(LocalDate date) {
        boolean outOfRange = date.isBefore(mStartDate) || date.isAfter(mEndDate);
        return !outOfRange;
    }

    public abstract BaseCalendarPagerAdapter getBaseCalendarPagerAdapter(Context context, BaseCalendarViewPager baseCalendarViewPager);

    private void initAdapter() {
        // These checks run inside the constructor; with the default range they can fail only when
        // the initial date lies outside it.
        if (mStartDate.isAfter(mEndDate)) {
            throw new IllegalArgumentException("N_start_after_end");
        }
        if (mStartDate.isBefore(new LocalDate(DEFAULT_START_DATE))) {
            throw new IllegalArgumentException("N_start_before_19010101");
        }
        if (mEndDate.isAfter(new LocalDate(DEFAULT_END_DATE))) {
            throw new IllegalArgumentException("N_end_after_20991231");
        }
        if (mStartDate.isAfter(mInitializeDate) || mEndDate.isBefore(mInitializeDate)) {
            throw new IllegalArgumentException("N_initialize_date_illegal");
        }
        //日历滑动Size、当前滑动的索引、起始页索引
        mCalendarPagerSize = getTwoDateCount(mStartDate, mEndDate) + 1;
        mCalendarCurrIndex = getTwoDateCount(mStartDate, mInitializeDate);
        // This runs while the constructor is still executing, so a subclass implementation runs
        // before the subclass's own field initializers; the adapter reads the size and index set
        // just above.
        setAdapter(getBaseCalendarPagerAdapter(mContext, BaseCalendarViewPager.this));
        // Must follow setAdapter, because ViewPager ignores setCurrentItem while it has no adapter
        // or no pages.
        setCurrentItem(mCalendarCurrIndex);
    }

    /**
     * @description 子元素视图刷新
     **/
    public void notifyCalendar() {
        // Only pages the ViewPager keeps attached are children, so pages beyond its offscreen
        // limit are not notified; each child is cast, relying on the adapter adding only
        // BaseCalendarView pages.
        for (int i = 0; i < getChildCount(); i++) {
            ((BaseCalendarView) getChildAt(i)).notifyCalendarView();
        }
    }

    /**
     * 计算两个日期的差
     *
     * @param fromDate 初始的Date
     * @param toDate   计算的Date
     * @return 两个日期相差的页数
     */
    public abstract int getTwoDateCount(LocalDate fromDate, LocalDate toDate);

    /**
     * @description 跳转到下一页
     **/
    public void toNextPager() {
        // ViewPager clamps the index to the page range, so this does not move at the last page,
        // and toLastPager does not move at page 0.
        setCurrentItem(getCurrentItem() + 1, true);
    }

    /**
     * @description 跳转到上一页
     **/
    public void toLastPager() {
        setCurrentItem(getCurrentItem() - 1, true);
    }

    /**
     * @description 跳转到今天
     **/
    public void toToday() {
        LocalDate today = new LocalDate();
        jump(today);
    }

    public void jumpDate(String date) {
        LocalDate localDate;
        try {
            // Joda parses the string in ISO year-month-day form; any failure is rethrown as
            // IllegalArgumentException before the pager is touched.
            localDate = new LocalDate(date);
        } catch (Exception e) {
            throw new IllegalArgumentException("N_date_format_illegal");
        }
        jump(localDate);
    }

    public void jumpMonth(int year, int month) {
        LocalDate localDate;
        try {
            // Day 1 is used, so the jump lands on the page holding the month's first day; a month
            // outside 1 to 12 throws and is rethrown as IllegalArgumentException.
            localDate = new LocalDate(year, month, 1);
        } catch (Exception e) {
            throw new IllegalArgumentException("N_date_format_jump");
        }
        jump(localDate);
    }

    public abstract void onClickCurrentMonthOrWeekDate(LocalDate localDate);

    public LocalDate getInitializeDate() {
        return mInitializeDate;
    }

    public int getCalendarCurrIndex() {
        return mCalendarCurrIndex;
    }

    public int getCalendarPagerSize() {
        return mCalendarPagerSize;
    }
}
