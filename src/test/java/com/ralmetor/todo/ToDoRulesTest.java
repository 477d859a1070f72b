package com.ralmetor.todo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ralmetor.calendar_layout.CalendarUtil;
import com.ralmetor.common.utils.TimeHelper;
import com.ralmetor.todo.model.ToDoBean;
import com.ralmetor.todo.model.ToDoDBHelper;
import com.ralmetor.todo.view.month_layout.MonthCalendarView;
import com.ralmetor.todo.view.month_layout.MonthCalendarViewPager;
import com.ralmetor.todo.view.week_layout.WeekCalendarView;
import com.ralmetor.todo.view.week_layout.WeekCalendarViewPager;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** The rules the to-do jobs rest on: the DB's day and month queries and done log, the calendars' arithmetic. */
@RunWith(RobolectricTestRunner.class)
public class ToDoRulesTest {

    /**
     * clear() zeroes every field, so minutes, seconds and milliseconds are 0. Months are given 1
     * to 12 and shifted to Calendar's zero base.
     */
    private static Date at(int year, int month, int day, int hour) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, hour, 0);
        return c.getTime();
    }

    /**
     * Joins names in query order through List.toString, giving strings such as "[A, B]".
     */
    private static String names(List<ToDoBean> list) {
        List<String> names = new ArrayList<>();
        for (ToDoBean bean : list) names.add(bean.getName());
        return names.toString();
    }

    @Test
    public void dbDayAndMonthQueriesAndDoneLog() {
        // A runs from 28 Sep 15:00 to 2 Oct 09:00, B from 31 Oct to 3 Nov, and C is a single day,
        // 5 Nov.
        ToDoDBHelper.addToDo("A", at(2024, 9, 28, 15), at(2024, 10, 2, 9), 1);
        ToDoDBHelper.addToDo("B", at(2024, 10, 31, 8), at(2024, 11, 3, 8), 2);
        ToDoDBHelper.addToDo("C", at(2024, 11, 5, 8), at(2024, 11, 5, 8), 3);
        // a day: first and last day included, whatever the time of day
        assertEquals("[A]", names(ToDoDBHelper.queryAllPlanList(at(2024, 9, 28, 0))));
        // A still matches 2 Oct at 23:00 although it ends at 09:00, and 3 Oct at midnight is
        // outside it.
        assertEquals("[A]", names(ToDoDBHelper.queryAllPlanList(at(2024, 10, 2, 23))));
        assertEquals("[]", names(ToDoDBHelper.queryAllPlanList(at(2024, 10, 3, 0))));
        // a month (1..12): every to-do that touches it
        assertEquals("[A]", names(ToDoDBHelper.queryAllPlanList(2024, 9)));
        // October touches A at its start and B at its end, so both are listed, in insertion order.
        assertEquals("[A, B]", names(ToDoDBHelper.queryAllPlanList(2024, 10)));
        assertEquals("[B, C]", names(ToDoDBHelper.queryAllPlanList(2024, 11)));
        assertEquals("[]", names(ToDoDBHelper.queryAllPlanList(2024, 12)));
        ToDoBean a = ToDoDBHelper.queryAllPlanList(2024, 9).get(0);
        // Stored start is getFirstTimeByDate of 28 Sep, although A was added at 15:00.
        assertEquals(TimeHelper.getFirstTimeByDate(at(2024, 9, 28, 0)), a.getStartTime());

        int id = a.getId();
        // update rewrites A's name, range and colour under the same id, so September loses it and
        // 6 Oct finds it with colour 4.
        ToDoDBHelper.update("A2", at(2024, 10, 5, 10), at(2024, 10, 6, 10), 4, id);
        assertEquals("[]", names(ToDoDBHelper.queryAllPlanList(2024, 9)));
        assertEquals("[A2]", names(ToDoDBHelper.queryAllPlanList(at(2024, 10, 6, 0))));
        assertEquals(4, ToDoDBHelper.queryAllPlanList(at(2024, 10, 6, 0)).get(0).getBgColor());

        // the done log is per day; a double mark goes with one undo, and all goes with the to-do
        ToDoDBHelper.addToDoFinish(id, at(2024, 10, 5, 9));
        ToDoDBHelper.addToDoFinish(id, at(2024, 10, 5, 20));
        assertTrue(ToDoDBHelper.isFinish(at(2024, 10, 5, 23), id));
        assertFalse(ToDoDBHelper.isFinish(at(2024, 10, 6, 9), id));
        // One delete at 01:00 on 5 Oct clears that day despite the two marks.
        ToDoDBHelper.deleteToDoLog(id, at(2024, 10, 5, 1));
        assertFalse(ToDoDBHelper.isFinish(at(2024, 10, 5, 9), id));
        ToDoDBHelper.addToDoFinish(id, at(2024, 10, 6, 1));
        // Deleting the to-do drops its 6 Oct mark and removes it from October, leaving B.
        ToDoDBHelper.deleteToDo(id);
        assertFalse(ToDoDBHelper.isFinish(at(2024, 10, 6, 1), id));
        assertEquals("[B]", names(ToDoDBHelper.queryAllPlanList(2024, 10)));
    }

    @Test
    public void calendarWeekAndMonthArithmetic() {
        Locale locale = Locale.getDefault();
        // A Monday-first locale, so any week numbering taken from the default locale would differ
        // from a Sunday-first default.
        Locale.setDefault(Locale.GERMANY); // weeks start on Monday here
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            WeekCalendarViewPager weekPager = new WeekCalendarViewPager(activity, null);
            for (int d = 0; d < 7; d++) {
                // 2024-09-02 is a Monday: Monday 1 .. Sunday 7 in any locale
                assertEquals(d + 1, CalendarUtil.getDayOfWeek(at(2024, 9, 2 + d, 12)));
                // pages are a week apart whatever the weekday
                LocalDate day = new LocalDate(2024, 9, 2 + d);
                // getTwoDateCount counts pages between two days: +1 for a week later and -2 for
                // two weeks earlier, on every weekday.
                assertEquals(1, weekPager.getTwoDateCount(day, day.plusDays(7)));
                assertEquals(-2, weekPager.getTwoDateCount(day, day.plusDays(-14)));
            }
            // a week page runs Monday to Sunday around its day, a Sunday too
            WeekCalendarView week = new WeekCalendarView(activity, weekPager, new LocalDate(2024, 9, 8));
            week.notifyCalendarView();
            assertEquals("2", ((TextView) week.findViewById(R.id.tv_date_week_1)).getText().toString());
            assertEquals("8", ((TextView) week.findViewById(R.id.tv_date_week_7)).getText().toString());

            // months: pages by calendar month; the grid runs Sunday first, 42 cells
            MonthCalendarViewPager monthPager = new MonthCalendarViewPager(activity, null);
            // 31 Jan and 1 Feb are one day apart but one month page apart.
            assertEquals(1, monthPager.getTwoDateCount(new LocalDate(2024, 1, 31), new LocalDate(2024, 2, 1)));
            assertEquals(29, CalendarUtil.getTotalDay(2024, 2));
            // 1 Sep 2024 is a Sunday and 1 Oct a Tuesday (2 Sep plus 29 days), so getStartWeek
            // gives 7 and 2, in the same Monday 1 to Sunday 7 numbering as getDayOfWeek.
            assertEquals(7, CalendarUtil.getStartWeek(2024, 9));
            assertEquals(2, CalendarUtil.getStartWeek(2024, 10));
            ToDoDBHelper.addToDo("A", at(2024, 9, 28, 15), at(2024, 10, 2, 9), 1);
            ToDoDBHelper.addToDo("B", at(2024, 10, 31, 8), at(2024, 11, 3, 8), 2);
            MonthCalendarView october = new MonthCalendarView(activity, monthPager, new LocalDate(2024, 10, 1));
            october.notifyCalendarView();
            GridView grid = october.findViewById(R.id.gv_calendar);
            // 42 cells make six rows of seven.
            assertEquals(42, grid.getAdapter().getCount());
            // Each entry holds a position, its day text and its first item. October 1 sits at
            // position 1 after one blank, day 31 is at 32, and 33 is blank again. A shows on 1 and
            // 2 Oct but not 3, and B on 31. The second item is always empty because no day has two
            // to-dos.
            String[][] cells = {{"1", "", ""}, {"2", "1", "A"}, {"3", "2", "A"}, {"4", "3", ""}, {"32", "31", "B"}, {"33", "", ""}};
            for (String[] cell : cells) {
                View view = grid.getAdapter().getView(Integer.parseInt(cell[0]), null, grid);
                assertEquals(cell[1], ((TextView) view.findViewById(R.id.tv_calendar_day)).getText().toString());
                assertEquals(cell[2], ((TextView) view.findViewById(R.id.tv_item_1)).getText().toString());
                assertEquals("", ((TextView) view.findViewById(R.id.tv_item_2)).getText().toString());
            }
        } finally {
            Locale.setDefault(locale);
        }
    }
}
