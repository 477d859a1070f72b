/*
 * Shows one week as seven tappable day slots and tracks which day is chosen. notifyCalendarView
 * takes the page's initial date, and setThisWeek makes it both the anchor date and the chosen
 * date. show(boolean) then computes the seven slot dates around that anchor and writes their day
 * numbers, and showChooseView restyles every slot. A tap only changes CurrentChooseDate, restyles
 * the slots and reports the date to the owning pager; the initial fill does not report anything.
 * defaultChoose, called by the pager, picks today's slot or the first slot by posting a click.
 */
package com.ralmetor.todo.view.week_layout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ralmetor.calendar_layout.CalendarUtil;
import com.ralmetor.calendar_layout.core.BaseCalendarView;
import com.ralmetor.calendar_layout.core.BaseCalendarViewPager;
import com.ralmetor.common.utils.ViewUtils;
import com.ralmetor.todo.R;

import java.util.Date;

import org.joda.time.LocalDate;

/**
 * 一周的时候
 */
@SuppressLint("ViewConstructor")
public class WeekCalendarView extends BaseCalendarView {
    /**
     * Slot containers 1 to 7 receive the taps; the matching tv_date_week views show day numbers
     * and carry the chosen, today or normal style.
     */
    private final View layout_week_1;
    private final View layout_week_2;
    private final View layout_week_3;
    private final View layout_week_4;
    private final View layout_week_5;
    private final View layout_week_6;
    private final View layout_week_7;
    private final TextView tv_date_week_1;
    private final TextView tv_date_week_2;
    private final TextView tv_date_week_3;
    private final TextView tv_date_week_4;
    private final TextView tv_date_week_5;
    private final TextView tv_date_week_6;
    private final TextView tv_date_week_7;

    /**
     * Background drawables for the three slot states; in show(TextView, Date) the chosen state
     * wins over today.
     */
    int chooseRes = R.drawable.week_date_choose_bg;
    int normalRes = R.drawable.week_date_normal_bg;
    int todayRes = R.drawable.week_date_today_bg;

    public WeekCalendarView(Context context, BaseCalendarViewPager baseCalendarViewPager, LocalDate localDate) {
        super(context, baseCalendarViewPager, localDate);
        // Inflated with no parent, so the layout root's own layout attributes are not applied;
        // addView attaches it with default parameters.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_one_week_show, null);
        addView(view);

        layout_week_1 = view.findViewById(R.id.layout_week_1);
        tv_date_week_1 = view.findViewById(R.id.tv_date_week_1);
        layout_week_2 = view.findViewById(R.id.layout_week_2);
        tv_date_week_2 = view.findViewById(R.id.tv_date_week_2);
        layout_week_3 = view.findViewById(R.id.layout_week_3);
        tv_date_week_3 = view.findViewById(R.id.tv_date_week_3);
        layout_week_4 = view.findViewById(R.id.layout_week_4);
        tv_date_week_4 = view.findViewById(R.id.tv_date_week_4);
        layout_week_5 = view.findViewById(R.id.layout_week_5);
        tv_date_week_5 = view.findViewById(R.id.tv_date_week_5);
        layout_week_6 = view.findViewById(R.id.layout_week_6);
        tv_date_week_6 = view.findViewById(R.id.tv_date_week_6);
        layout_week_7 = view.findViewById(R.id.layout_week_7);
        tv_date_week_7 = view.findViewById(R.id.tv_date_week_7);

        // All seven handlers follow this pattern: select the date computed for this slot, then
        // restyle every slot and report the choice. The date is read when the tap happens, so it
        // reflects the last call to show(boolean).
        layout_week_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CurrentChooseDate = date1;
                showChooseView(true);
            }
        });

        layout_week_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CurrentChooseDate = date2;
                showChooseView(true);
            }
        });

        layout_week_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CurrentChooseDate = date3;
                showChooseView(true);
            }
        });

        layout_week_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CurrentChooseDate = date4;
                showChooseView(true);
            }
        });


        layout_week_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CurrentChooseDate = date5;
                showChooseView(true);
            }
        });


        layout_week_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CurrentChooseDate = date6;
                showChooseView(true);
            }
        });

        layout_week_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CurrentChooseDate = date7;
                showChooseView(true);
            }
        });

    }

    /**
     * Dates shown in slots 1 to 7, recomputed on each show(boolean); they are null until the first
     * notifyCalendarView.
     */
    private Date date1, date2, date3, date4, date5, date6, date7;

    /**
     * ThisWeek anchors which week is displayed; CurrentChooseDate is the highlighted day, matched
     * against slot dates with isDateSame.
     */
    private Date ThisWeek;
    private Date CurrentChooseDate;

    /**
     * Resets the selection to the anchor date itself and redraws without notifying the pager, so a
     * page refresh never reports a choice.
     */
    private void setThisWeek(Date thisWeek) {
        ThisWeek = thisWeek;
        CurrentChooseDate = thisWeek;
        show(false);
    }

    /**
     * isClickData is passed through to showChooseView and decides whether the pager is told about
     * the choice.
     */
    private void show(boolean isClickData) {
        int dayOfThisWeek = CalendarUtil.getDayOfWeek(ThisWeek);
        // Slot k gets an offset of k minus the anchor's day-of-week number, so the slot whose
        // index equals that number gets offset 0, the anchor itself. For example, if getDayOfWeek
        // returns 4, slot 1 gets -3 and slot 7 gets 3.
        date1 = CalendarUtil.getDate(ThisWeek, 1 - dayOfThisWeek);
        date2 = CalendarUtil.getDate(ThisWeek, 2 - dayOfThisWeek);
        date3 = CalendarUtil.getDate(ThisWeek, 3 - dayOfThisWeek);
        date4 = CalendarUtil.getDate(ThisWeek, 4 - dayOfThisWeek);
        date5 = CalendarUtil.getDate(ThisWeek, 5 - dayOfThisWeek);
        date6 = CalendarUtil.getDate(ThisWeek, 6 - dayOfThisWeek);
        date7 = CalendarUtil.getDate(ThisWeek, 7 - dayOfThisWeek);


        // Each slot shows only the value CalendarUtil.getDayOfDate returns for its date.
        tv_date_week_1.setText(CalendarUtil.getDayOfDate(date1));
        tv_date_week_2.setText(CalendarUtil.getDayOfDate(date2));
        tv_date_week_3.setText(CalendarUtil.getDayOfDate(date3));
        tv_date_week_4.setText(CalendarUtil.getDayOfDate(date4));
        tv_date_week_5.setText(CalendarUtil.getDayOfDate(date5));
        tv_date_week_6.setText(CalendarUtil.getDayOfDate(date6));
        tv_date_week_7.setText(CalendarUtil.getDayOfDate(date7));

        showChooseView(isClickData);

    }

    /**
     * Restyles all seven slots from the current CurrentChooseDate, then, only for taps, passes the
     * chosen day to the pager as a LocalDate. Slot dates are not recomputed here.
     */
    private void showChooseView(boolean isClickData) {
        show(tv_date_week_1, date1);
        show(tv_date_week_2, date2);
        show(tv_date_week_3, date3);
        show(tv_date_week_4, date4);
        show(tv_date_week_5, date5);
        show(tv_date_week_6, date6);
        show(tv_date_week_7, date7);

        if (isClickData) {
            getBaseCalendarViewPager().onClickCurrentMonthOrWeekDate(new LocalDate(CurrentChooseDate));
        }
    }

    /**
     * Picks one of three styles. The chosen slot gets white text on chooseRes; otherwise a slot
     * matching the current system date gets color_main on todayRes, and any other slot gets black
     * text on normalRes. When today is also the chosen day, the chosen style shows.
     */
    private void show(TextView tv, Date date) {
        if (CalendarUtil.isDateSame(CurrentChooseDate, date)) {
            tv.setTextColor(ViewUtils.getColor(mContext, R.color.color_white));
            tv.setBackgroundResource(chooseRes);
        } else {
            // Today is read fresh on every call, so styles follow the clock at the moment of each
            // redraw.
            boolean todaySame = CalendarUtil.isDateSame(new Date(), date);
            tv.setTextColor(ViewUtils.getColor(mContext, todaySame ? R.color.color_main : R.color.color_black));
            tv.setBackgroundResource(todaySame ? todayRes : normalRes);
        }
    }


    @Override
    public void notifyCalendarView() {
        // Converts the page's initial LocalDate to a Date and restarts from it, dropping any
        // earlier selection.
        setThisWeek(getPageInitializeDate().toDate());
    }


    /**
     * 默认当日是周几就点击周几
     */
    public void defaultChoose() {
        // The pager calls this after drawing the current page. If now falls after date1 (00:00) and
        // before the end of date7, the slot matching today is tapped. Otherwise the first day is
        // tapped, which also fires the pager callback.
        Date currentDate = new Date();
        //不在当前周，就点击第一天
        if (currentDate.after(date1) && CalendarUtil.getDate(date7, 1).after(currentDate)) {
            //在当前周
            if (CalendarUtil.isDateSame(currentDate, date1)) {
                // Posting queues the click on the UI thread instead of running it inside the
                // pager's draw callback; performClick then runs the same handler as a real tap,
                // which reports the date.
                layout_week_1.post(new Runnable() {
                    @Override
                    public void run() {
                        layout_week_1.performClick();
                    }
                });
            } else if (CalendarUtil.isDateSame(currentDate, date2)) {
                layout_week_2.post(new Runnable() {
                    @Override
                    public void run() {
                        layout_week_2.performClick();
                    }
                });
            } else if (CalendarUtil.isDateSame(currentDate, date3)) {
                layout_week_3.post(new Runnable() {
                    @Override
                    public void run() {
                        layout_week_3.performClick();
                    }
                });
            } else if (CalendarUtil.isDateSame(currentDate, date4)) {
                layout_week_4.post(new Runnable() {
                    @Override
                    public void run() {
                        layout_week_4.performClick();
                    }
                });
            } else if (CalendarUtil.isDateSame(currentDate, date5)) {
                layout_week_5.post(new Runnable() {
                    @Override
                    public void run() {
                        layout_week_5.performClick();
                    }
                });
            } else if (CalendarUtil.isDateSame(currentDate, date6)) {
                layout_week_6.post(new Runnable() {
                    @Override
                    public void run() {
                        layout_week_6.performClick();
                    }
                });
            } else if (CalendarUtil.isDateSame(currentDate, date7)) {
                // This is the last chance for a match. If now lies inside the range but no slot
                // matches, nothing is posted, and the anchor date stays selected with no pager
                // callback.
                layout_week_7.post(new Runnable() {
                    @Override
                    public void run() {
                        layout_week_7.performClick();
                    }
                });
            }
        } else {
            //不在当前周
            layout_week_1.post(new Runnable() {
                @Override
                public void run() {
                    layout_week_1.performClick();
                }
            });
        }


    }


}
