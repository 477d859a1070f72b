/*
 * Checks the day count that CardShowHelper.showUI gives a count-down entry for plain, yearly
 * repeating and lunar repeating dates. It also checks two lunar converters, the picker's core one
 * and the chinese_calendar utils one, against a table of known dates, against each other, and on
 * every day from 1900-01-31 to the end of 2100. Gregorian days pass to Date and back at midnight
 * in the system default zone, so each comparison is by whole day. The lunar cases are built from
 * the lunar date around today, so they use only days that recur in every lunar year.
 */
package com.ralmetor.count_down;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralmetor.chinese_calendar.bean.ChineseDateBean;
import com.ralmetor.count_down.adapter.CardShowHelper;
import com.ralmetor.count_down.model.CountDownBean;
import com.ralmetor.lunar_calendar_picker.core.ChineseCalendarConverter;
import com.ralmetor.lunar_calendar_picker.core.ChineseCalendarDateBean;
import com.ralmetor.lunar_calendar_picker.core.ChineseCalenderShow;

import org.junit.Test;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Date;
import java.util.TimeZone;

public class CountDownRulesTest {

    /**
     * Midnight of the day in the system default zone. local() reverses this, and both read the
     * zone at call time, so a round trip keeps the day even after the default zone is changed.
     */
    private static Date date(LocalDate d) {
        return Date.from(d.atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    private static LocalDate local(Date d) {
        return d.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
    }

    private static String lunar(ChineseDateBean b) {
        // Gives year/month/day with the leap mark before a leap month, for example 2023/闰2/1, the
        // form used in the known-date table.
        return b.getChineseYear() + "/" + (b.isLeapMonthFlag() ? "闰" : "") + b.getChineseMonth() + "/" + b.getChineseDay();
    }

    private static int days(LocalDate time, int repeat, int lunar) {
        // Builds an entry from the date string, the repeat flag and the lunar flag, with the other
        // fields fixed, and returns the day count from showUI; the four remaining arguments are
        // null.
        return CardShowHelper.INSTANCE.showUI(new CountDownBean(1, "a", time.toString(), 0, repeat, lunar, 0), null, null, null, null);
    }

    /** The lunar date a few days from today (offset and on) that is in no leap month and below day 30. */
    private static ChineseCalendarDateBean plainLunarDay(LocalDate today, int offset, int[] found) {
        // Walks forward from today plus offset with no bound. found[0] receives the offset of the
        // chosen day, since the method returns only the bean.
        for (int i = offset; ; i++) {
            ChineseCalendarDateBean b = ChineseCalendarConverter.date2ChineseDataBean(date(today.plusDays(i)));
            // A lunar year may have no leap month, and a month may end on day 29, so only a
            // non-leap day below 30 can be mapped into the other lunar years used below.
            if (!b.isTheMonthIsLeapMonthFlag() && b.getDay() < 30) {
                found[0] = i;
                return b;
            }
        }
    }

    private static LocalDate fromLunar(int year, ChineseCalendarDateBean b) {
        // The same lunar month and day in the given year, outside any leap month, converted back
        // to a Gregorian day.
        return local(ChineseCalendarConverter.chineseDateBean2Date(new ChineseCalendarDateBean(year, b.getMonth(), b.getDay(), false)));
    }

    @Test
    public void dayCountPastFutureRepeatAndLunarRepeat() {
        LocalDate today = LocalDate.now();
        // Without repeat the count is the signed distance: positive for the future, negative for
        // the past.
        assertEquals(10, days(today.plusDays(10), 0, 0));
        assertEquals(-10, days(today.minusDays(10), 0, 0));
        assertEquals(0, days(today, 1, 0));
        // a past date that repeats counts to its next anniversary: later this year, today, or next year
        assertEquals(10, days(today.plusDays(10).minusYears(4), 1, 0));
        // An anniversary that falls today counts 0.
        assertEquals(0, days(today.minusYears(4), 1, 0));
        // The first of last month lies one to two months back, so its next anniversary is one year
        // later. For example, today 2024-03-15 gives 2024-02-01; the input is 2020-02-01 and the
        // expected count runs to 2025-02-01.
        LocalDate passed = today.minusMonths(1).withDayOfMonth(1);
        assertEquals(ChronoUnit.DAYS.between(today, passed.plusYears(1)), days(passed.minusYears(4), 1, 0));

        // lunar: the anniversary is the same lunar month and day, not the same Gregorian one
        int[] offset = new int[1];
        ChineseCalendarDateBean soon = plainLunarDay(today, 5, offset);
        // A lunar day at least five days ahead, placed three lunar years back; the count must
        // reach this year's occurrence, offset[0] days away.
        assertEquals(offset[0], days(fromLunar(soon.getYear() - 3, soon), 1, 1));
        // Starting 40 days back finds a lunar day already gone this year, as the next line checks,
        // so its next occurrence falls in the following lunar year.
        ChineseCalendarDateBean gone = plainLunarDay(today, -40, offset);
        assertTrue(offset[0] < 0);
        assertEquals(ChronoUnit.DAYS.between(today, fromLunar(gone.getYear() + 1, gone)),
                days(fromLunar(gone.getYear() - 3, gone), 1, 1));
        // without repeat a lunar date counts like any other
        assertEquals(ChronoUnit.DAYS.between(today, LocalDate.of(2023, 3, 22)), days(LocalDate.of(2023, 3, 22), 0, 1));
    }

    @Test
    public void lunarConversionBothWaysOnKnownDates() {
        // Each row holds the Gregorian day, the lunar() form and the display string; the rows
        // include new-year days and several leap months across the table's range.
        String[][] known = {{"1900-01-31", "1900/1/1", "庚子(1900)正月初一"}, {"2023-03-22", "2023/闰2/1", "癸卯(2023)闰二月初一"},
                {"2024-02-10", "2024/1/1", "甲辰(2024)正月初一"}, {"1987-07-26", "1987/闰6/1", "丁卯(1987)闰六月初一"},
                {"1987-06-26", "1987/6/1", "丁卯(1987)六月初一"}, {"2027-02-06", "2027/1/1", "丁未(2027)正月初一"},
                {"2033-12-22", "2033/闰11/1", "癸丑(2033)闰十一月初一"}, {"2050-01-23", "2050/1/1", "庚午(2050)正月初一"}};
        for (String[] k : known) {
            Date d = date(LocalDate.parse(k[0]));
            ChineseCalendarDateBean b = ChineseCalendarConverter.date2ChineseDataBean(d);
            // The chinese_calendar utils converter must agree with the core converter on every
            // row, both in the bean and in the display string.
            ChineseDateBean old = com.ralmetor.chinese_calendar.utils.ChineseCalendarConverter.date2ChineseDataBean(d);
            assertEquals(k[0], k[1], lunar(b));
            assertEquals(k[0], k[1], lunar(old));
            assertEquals(k[2], ChineseCalenderShow.getChineseDateString(b));
            assertEquals(k[2], com.ralmetor.chinese_calendar.utils.ChineseCalenderShow.getChineseDateString(old));
            // Converting the lunar bean back must give the same Gregorian day in both converters.
            assertEquals(k[0], local(ChineseCalendarConverter.chineseDateBean2Date(b)).toString());
            assertEquals(k[0], local(com.ralmetor.chinese_calendar.utils.ChineseCalendarConverter.chineseDateBean2Date(old)).toString());
        }
        // summer time (Shanghai 1986-1991) does not shift the day
        TimeZone zone = TimeZone.getDefault();
        // The previous default zone is restored in finally, so the zone change does not leak into
        // later tests.
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
            assertEquals("1988/4/17", lunar(ChineseCalendarConverter.date2ChineseDataBean(date(LocalDate.of(1988, 6, 1)))));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void lunarRoundTripOverTheTable() {
        ChineseCalendarDateBean last = null;
        // Every day from the table's first lunar new year to 2100-12-31: both converters must
        // round-trip the day and agree on the lunar date.
        for (LocalDate d = LocalDate.of(1900, 1, 31); d.getYear() <= 2100; d = d.plusDays(1)) {
            ChineseCalendarDateBean b = ChineseCalendarConverter.date2ChineseDataBean(date(d));
            ChineseDateBean old = com.ralmetor.chinese_calendar.utils.ChineseCalendarConverter.date2ChineseDataBean(date(d));
            assertEquals(d, local(ChineseCalendarConverter.chineseDateBean2Date(b)));
            assertEquals(d, local(com.ralmetor.chinese_calendar.utils.ChineseCalendarConverter.chineseDateBean2Date(old)));
            assertEquals(lunar(b), lunar(old));
            // each day is the next day of the same month, or day 1 of the next one
            boolean next = last != null && b.getYear() == last.getYear() && b.getMonth() == last.getMonth()
                    && b.isTheMonthIsLeapMonthFlag() == last.isTheMonthIsLeapMonthFlag() && b.getDay() == last.getDay() + 1;
            // A day 1 is accepted only after a day 29 or 30, which covers every change of month or
            // year, including into and out of a leap month.
            assertTrue(d.toString(), last == null || next || b.getDay() == 1 && last.getDay() >= 29);
            last = b;
        }
    }
}
