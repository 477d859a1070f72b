/*
 * Works out how many days lie between today and a countdown's date. It writes that count, a
 * remaining/passed flag and the dates into whichever TextViews are passed in. The five-view showUI
 * does this work for both Gregorian and lunar entries. It moves a passed repeating date on to its
 * next anniversary and returns the signed day count. The eight-view showUI calls it first, then
 * adds the date in the other calendar and the calendar-type label. Any view may be null; when all
 * are null, only the count is computed, as ShowActivity does.
 */
package com.ralmetor.count_down.adapter

import android.content.Context
import android.widget.TextView
import com.ralmetor.chinese_calendar.utils.ChineseCalendarConverter
import com.ralmetor.chinese_calendar.utils.ChineseCalenderShow
import com.ralmetor.common.utils.TimeHelper
import com.ralmetor.count_down.R
import com.ralmetor.count_down.model.CountDownBean
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.abs

/**
 * 处理card显示数据
 */
object CardShowHelper {

    /**
     * 设置UI显示，并显示另一种历法
     * tv_time2：目标日/起始日的另一种历法（公历卡片为农历，农历卡片为公历）
     * view_calendar_type：公历/农历
     */
    fun showUI(
        context: Context,
        countDown: CountDownBean,
        tv_count: TextView?,
        tv_flag: TextView?,
        tv_time: TextView?,
        tv_time2: TextView?,
        tv_time_original: TextView?,
        view_calendar_type: TextView?
    ): Int {
        // Fills the shared views first, and its signed result drives everything below.
        val distanceDay = showUI(countDown, tv_count, tv_flag, tv_time, tv_time_original)
        if (tv_time2 != null) {
            // The target lies distanceDay days from today, after any yearly repeat.
            val targetCalendar = Calendar.getInstance()
            // Rebuilds the effective target as today plus the count. For example, a distanceDay of
            // -3 gives three days ago, so a repeated date shows its next anniversary rather than
            // the stored date.
            targetCalendar.add(Calendar.DATE, distanceDay)
            // An isChineseCalendar of 0 marks a Gregorian entry, so the other calendar shown is
            // lunar, and the other way round.
            val timeString = if (countDown.isChineseCalendar == 0)
                ChineseCalenderShow.getChineseDateString(ChineseCalendarConverter.date2ChineseDataBean(targetCalendar.time))
            else
                TimeHelper.showTime(targetCalendar.time)
            tv_time2.text = String.format(
                Locale.getDefault(),
                if (distanceDay >= 0) "目标日：%s" else "起始日：%s",
                timeString
            )
        }
        view_calendar_type?.text = context.getString(if (countDown.isChineseCalendar == 0)
            R.string.count_down_date_type_calendar
        else
            R.string.count_down_date_type_lunar_calendar)
        return distanceDay
    }

    /**
     * 设置UI显示
     *tv_count：距离天数
     * tv_flag：还剩/已过
     * tv_time：目标日/起始日：
     * tv_time_original：需求日期
     */
    fun showUI(
        countDown: CountDownBean,
        tv_count: TextView?,
        tv_flag: TextView?,
        tv_time: TextView?,
        tv_time_original: TextView?
    ): Int {
        // today is taken once here and is used both for the passed check and for the final count.
        val today
                = Date()
        if (countDown.isChineseCalendar == 0) {
            //公历
            var targetCalendar = TimeHelper.getCalendarByStr(countDown.time)
            var targetDate = targetCalendar.time;
            tv_time_original?.text = TimeHelper.showTime(targetDate)
            // A negative daysBetween means the date has passed. Only then, and only for repeating
            // entries (isReply 1), is the date moved forward.
            if (TimeHelper.daysBetween(targetDate, today) < 0) {
                //得到下一个目标的时间
                if (countDown.isReply == 1) {
                    var nowCalendar = Calendar.getInstance();
                    nowCalendar.time = Date()
                    // yearInterval counts the years from the stored year to the first anniversary
                    // not yet passed. For target 2020-03-10 and today 2024-05-01 it starts at 4,
                    // and since May is past March it becomes 5, which is the 2025 date. On the
                    // anniversary day itself nothing is added, so the count comes out as 0 and
                    // reads as remaining.
                    var yearInterval = nowCalendar.get(Calendar.YEAR)-targetCalendar.get(Calendar.YEAR)
                    if(  nowCalendar.get(Calendar.MONTH) > targetCalendar.get(Calendar.MONTH)){
                        yearInterval ++
                    }else if(nowCalendar.get(Calendar.MONTH) == targetCalendar.get(Calendar.MONTH)){
                        if(  nowCalendar.get(Calendar.DAY_OF_MONTH) > targetCalendar.get(Calendar.DAY_OF_MONTH))
                            yearInterval ++
                    }

                    targetCalendar = TimeHelper.nextCalendarYear(
                        targetCalendar,
                        yearInterval
                    );
                    targetDate = targetCalendar.time;
                }
            }
            // Counted from the target date, which may have been shifted. The sign picks between 还剩
            // and 已过 and between the target and start labels below.
            var distanceDay = TimeHelper.daysBetween(targetDate, today);
            tv_count?.text = String.format(Locale.getDefault(), "%d", abs(distanceDay));
            tv_flag?.text = if (distanceDay >= 0) "还剩天数" else "已过天数"

            var timeString = TimeHelper.showTime(targetDate)
            tv_time?.text = String.format(
                Locale.getDefault(),
                if (distanceDay >= 0) "目标日：%s" else "起始日：%s",
                timeString
            )
            return distanceDay;
        } else {
            //农历
            var targetCalendar = TimeHelper.getCalendarByStr(countDown.time)
            var targetDate = targetCalendar.time;
            // The stored time is parsed as a Gregorian date. Its lunar form gives the original
            // display and the fields that the yearly repeat compares.
            var targetChineseDate = ChineseCalendarConverter.date2ChineseDataBean(targetCalendar.time)
            tv_time_original?.text =
                ChineseCalenderShow.getChineseDateString(targetChineseDate);
            if (TimeHelper.daysBetween(targetDate, today) < 0) {
                if (countDown.isReply == 1) {
                    var nowChineseDate = ChineseCalendarConverter.date2ChineseDataBean(Date());
                    // Today's lunar fields are compared as they are: in a Gregorian Calendar a
                    // lunar 2/29 or 2/30 would roll over into March.
                    var yearInterval = nowChineseDate.chineseYear - targetChineseDate.chineseYear
                    if (nowChineseDate.chineseMonth > targetChineseDate.chineseMonth) {
                        //已过月份，加1
                        yearInterval++
                    }
                    // Same lunar month and today's day is later: the year counts as passed if
                    // today is in a leap month, or if neither date is. When only the target is in
                    // a leap month, the increment is skipped.
                    if (nowChineseDate.chineseMonth == targetChineseDate.chineseMonth) {
                        //同一个月了
                        if (nowChineseDate.chineseDay > targetChineseDate.chineseDay) {
                            if (nowChineseDate.isLeapMonthFlag) {
                                //都算在加1
                                yearInterval++
                            } else if (!nowChineseDate.isLeapMonthFlag) {
                                if (!targetChineseDate.isLeapMonthFlag) {
                                    //都算在加1
                                    yearInterval++
                                } else {
                                    //考虑闰月这里不算
                                }
                            }
                        }
                    }
                    // No result is kept from this call. The Date conversion below and the display
                    // string at the end both read targetChineseDate afterwards.
                    targetChineseDate.nextChineseCalendarYear(yearInterval);
                    targetDate = ChineseCalendarConverter.chineseDateBean2Date(targetChineseDate);
                }
            }
            var distanceDay = TimeHelper.daysBetween(targetDate, today);
            tv_count?.text =
                String.format(Locale.getDefault(), "%d", abs(distanceDay));
            tv_flag?.text = if (distanceDay >= 0) "还剩天数" else "已过天数"

            var chineseDateString =
                ChineseCalenderShow.getChineseDateString(targetChineseDate)

            tv_time?.text = String.format(
                Locale.getDefault(),
                if (distanceDay >= 0) "目标日：%s" else "起始日：%s",
                chineseDateString
            )
            return distanceDay;
        }
    }
}
