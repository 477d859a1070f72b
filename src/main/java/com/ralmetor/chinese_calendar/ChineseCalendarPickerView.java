/*
 * Shows a three-wheel picker for a Chinese lunar year, month and day, and keeps the chosen date in
 * one shared MyCalendarBean. Each adapter reads that bean whenever it is asked, so the month wheel
 * has 13 entries in a year with a leap month, and the day count follows the chosen month.
 * updateSelection copies the bean onto the wheels with the listeners detached. It then attaches
 * listeners that write each pick back into the bean and reset the next wheel, from year to month
 * to day. getSelectedDate turns the wheel's month index back into a month number plus a leap flag.
 */
package com.ralmetor.chinese_calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.ralmetor.chinese_calendar.bean.ChineseDateBean;
import com.ralmetor.chinese_calendar.bean.MyCalendarBean;
import com.ralmetor.lunar_calendar_picker.picker_view.PickerView;
import com.ralmetor.lunar_calendar_picker.picker_view.PickerViewGroup;
import com.ralmetor.chinese_calendar.utils.ChineseCalendarConverter;
import com.ralmetor.lunar_calendar_picker.core.ChineseCalendarCore;
import com.ralmetor.chinese_calendar.utils.ChineseCalenderShow;

import java.util.Calendar;
import java.util.Date;

public class ChineseCalendarPickerView extends PickerViewGroup {
    private final PickerView yearPickerView;
    private final PickerView monthPickerView;
    private final PickerView dayPickerView;
    /**
     * Shared state read by all three adapters and listeners. Its MONTH field holds the month wheel
     * position rather than a plain month number: in a year whose leap month is L, positions 0 to
     * L-1 are months 1 to L, position L is the leap month, and later positions show their own
     * number.
     */
    private MyCalendarBean selectedDate;
    /**
     * Leap flag of the date last passed in, or last read by getSelectedDate. updateSelection uses
     * it to tell the leap month apart from the ordinary month of the same number.
     */
    private boolean isLeapMonthFlag;

    public ChineseCalendarPickerView(Context context) {
        this(context, null);
    }

    public ChineseCalendarPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChineseCalendarPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The picker fields are still null here, so the reloadData inside setSelectedDate skips
        // the wheel update through runIfNotNull and only stores the date.
        setSelectedDate(ChineseCalendarConverter.date2ChineseDataBean(new Date()));
        // Clears any child views before the three pickers are created.
        removeAllViews();
        //年份
        yearPickerView = new PickerView(context);
        //月份
        monthPickerView = new PickerView(context);
        //日期
        dayPickerView = new PickerView(context);
        //设置属性
        configurePickerViews();
    }

    /**
     * Sets up the three wheels, installs adapters that compute their items from selectedDate, then
     * positions the wheels.
     */
    private void configurePickerViews() {
        settlePickerView(yearPickerView, true);
        settlePickerView(monthPickerView, true);
        settlePickerView(dayPickerView, true);

        runIfNotNull(new Runnable() {
            @Override
            public void run() {
                yearPickerView.setAdapter(new PickerView.Adapter<CalendarField>() {

                    @Override
                    public int getItemCount() {
                        //年份 1900-2049
                        return 150;
                    }

                    @Override
                    public CalendarField getItem(int position) {
                        // Position p maps to year 1900 + p, so position 0 is 1900 and position 149
                        // is 2049.
                        return new CalendarField(Calendar.YEAR, position + 1900);
                    }
                });

                monthPickerView.setAdapter(new PickerView.Adapter<CalendarField>() {

                    @Override
                    public int getItemCount() {
                        //有闰月添加item
                        int hasLeapAdd = ChineseCalendarCore.getChineseLeapMonth(selectedDate.get(Calendar.YEAR)) != 0 ? 1 : 0;
                        // Example: if getChineseLeapMonth returns 4 for the year, the wheel has 13
                        // items; if it returns 0, it has 12.
                        return 12 + hasLeapAdd;
                    }

                    @Override
                    public CalendarField getItem(int position) {
                        //是否有闰月
                        int chineseLeapMonth = ChineseCalendarCore.getChineseLeapMonth(selectedDate.get(Calendar.YEAR));

                        // With leap month L = 4: positions 0 to 3 give values 0 to 3, shown as
                        // months 1 to 4. Position 4 gives value 4 flagged leap, shown as leap
                        // month 4. Positions 5 to 12 give values 5 to 12, shown unchanged.
                        if (chineseLeapMonth != 0 && position > chineseLeapMonth - 1) {
                            if (position == chineseLeapMonth) {
                                return new CalendarField(Calendar.MONTH, position, true, true);
                            } else {
                                return new CalendarField(Calendar.MONTH, position, false, true);
                            }
                        } else {
                            return new CalendarField(Calendar.MONTH, position, false, false);
                        }
                    }
                });

                dayPickerView.setAdapter(new PickerView.Adapter<CalendarField>() {

                    @Override
                    public int getItemCount() {
                        // Maps the stored month position back to a real month, using the same rule
                        // as the month adapter, to pick the day count.
                        int daysOfMonth;
                        //获取当前选择的年、月
                        int year = selectedDate.get(Calendar.YEAR);
                        int month = selectedDate.get(Calendar.MONTH);


                        int chineseLeapMonth = ChineseCalendarCore.getChineseLeapMonth(year);
                        boolean isLeapMonth = false;
                        if (chineseLeapMonth != 0 && month > chineseLeapMonth - 1) {
                            if (month == chineseLeapMonth) {
                                isLeapMonth = true;
                            }
                        } else {
                            // Positions before the leap month are zero-based, so 1 is added. At or
                            // after the leap month, the position already equals the displayed
                            // month number.
                            month = month + 1;
                        }
                        if (isLeapMonth) {
                            // For the leap-month position, the day count comes from the leap-month
                            // lookup, which takes only the year.
                            daysOfMonth = ChineseCalendarCore.getChineseLeapMonthDays(year);
                        } else {
                            daysOfMonth = ChineseCalendarCore.getChineseMonthDays(year, month);
                        }


                        // Writes the resolved year, leap or plain month, and day count to the
                        // error log each time the count is read.
                        Log.e("ATU", "农历" + year + "年" + (isLeapMonth ? "闰" : "平") + month + "月有" + daysOfMonth + "天");
                        return daysOfMonth;
                    }

                    @Override
                    public CalendarField getItem(int position) {
                        // Position p is day p + 1.
                        return new CalendarField(Calendar.DAY_OF_MONTH, position + 1);
                    }
                });
            }
        }, yearPickerView, monthPickerView, dayPickerView);
        // This call is what first positions the wheels and attaches the listeners, since the
        // earlier one in the constructor found the pickers null.
        reloadData();
    }

    /**
     * Reads year and day directly from the bean and converts the month position with the same rule
     * as the adapters. Example with leap month 4: position 4 gives month 4 leap, position 5 gives
     * month 5, and position 2 gives month 3.
     */
    public ChineseDateBean getSelectedDate() {
        int year = selectedDate.get(Calendar.YEAR);

        int dayOfMonth = selectedDate.get(Calendar.DAY_OF_MONTH);

        int month = selectedDate.get(Calendar.MONTH);
        int chineseLeapMonth = ChineseCalendarCore.getChineseLeapMonth(selectedDate.get(Calendar.YEAR));
        // Overwrites the shared flag, so a later updateSelection uses the leap state of this
        // reading.
        isLeapMonthFlag = false;
        if (chineseLeapMonth != 0 && month > chineseLeapMonth - 1) {
            if (month == chineseLeapMonth) {
                isLeapMonthFlag = true;
            }
            month = selectedDate.get(Calendar.MONTH);
        } else {
            month = selectedDate.get(Calendar.MONTH) + 1;
        }
        return new ChineseDateBean(year, month, dayOfMonth, isLeapMonthFlag);
    }

    /**
     * Stores the date as a MyCalendarBean along with its leap flag, then refreshes the wheels. The
     * refresh may change the bean's MONTH into the wheel position encoding.
     */
    public void setSelectedDate(ChineseDateBean selectedDate) {
        this.selectedDate = selectedDate.formatByMyCalendarBean();
        this.isLeapMonthFlag = selectedDate.isLeapMonthFlag();
        reloadData();
    }

    private void updateSelection() {
        // Listeners are detached first so that moving the wheels here does not run the handlers
        // below, which would write into selectedDate and reset the month and day wheels to
        // position 0.
        runIfNotNull(new Runnable() {
            @Override
            public void run() {
                //取消选择监听
                yearPickerView.setOnSelectedItemChangedListener(null);
                monthPickerView.setOnSelectedItemChangedListener(null);
                dayPickerView.setOnSelectedItemChangedListener(null);


                //年
                yearPickerView.setSelectedItemPosition(selectedDate.get(Calendar.YEAR) - 1900);

                // Converts the incoming month into a wheel position. The shift below changes
                // selectedDate itself, not just the wheel.
                int month = selectedDate.get(Calendar.MONTH);
                //是否有闰月
                int chineseLeapMonth = ChineseCalendarCore.getChineseLeapMonth(selectedDate.get(Calendar.YEAR));
                boolean isLeapMonthYear = chineseLeapMonth != 0;
                //闰月,并且month >= 闰月
                if (isLeapMonthYear && month >= chineseLeapMonth - 1) {
                    //当前月份是否是闰月
                    if (isLeapMonthFlag || month != chineseLeapMonth - 1) {
                        // Example with leap month 4: a stored month of 3 with the leap flag set
                        // becomes position 4, the leap month. A stored month of 5 becomes 6. A
                        // stored month of 3 without the flag stays at 3.
                        selectedDate.set(Calendar.MONTH, selectedDate.get(Calendar.MONTH) + 1);
                        monthPickerView.setSelectedItemPosition(selectedDate.get(Calendar.MONTH));
                    } else {
                        //闰月之前的同名平月
                        monthPickerView.setSelectedItemPosition(selectedDate.get(Calendar.MONTH));
                    }
                } else {
                    //没有闰月或闰月之前的月份
                    monthPickerView.setSelectedItemPosition(selectedDate.get(Calendar.MONTH));
                }


                //日期-设置day MONTH 天数需要计算，取决于当前月份
                dayPickerView.setSelectedItemPosition(selectedDate.get(Calendar.DAY_OF_MONTH) - 1);
                // On a year pick, stores the new year, rebuilds the month list for that year's
                // leap month, and moves the month wheel back to its first entry.
                yearPickerView.setOnSelectedItemChangedListener(new PickerView.OnSelectedItemChangedListener() {
                    @Override
                    public void onSelectedItemChanged(PickerView pickerView, int oldPosition, int newPosition) {
                        // When the wheel reports the same position, the expected position is
                        // rebuilt from the stored year instead. Example: stored year 2020 and item
                        // 0 is 1900, so the expected position is 120; any other position makes the
                        // wheel jump to 120.
                        if (oldPosition == newPosition) {
                            CalendarField calendarField = (CalendarField) pickerView.getAdapter().getItem(0);
                            int minSelection;
                            if (selectedDate.get(Calendar.YEAR) <= calendarField.value) {
                                minSelection = 0;
                            } else {
                                minSelection = selectedDate.get(Calendar.YEAR) - calendarField.value;
                            }

                            if (newPosition != minSelection) {
                                yearPickerView.setSelectedItemPosition(minSelection);
                            } else {
                                CalendarField item = (CalendarField) pickerView.getAdapter().getItem(newPosition);
                                selectedDate.set(Calendar.YEAR, item.value);
                            }
                        } else {
                            CalendarField item = (CalendarField) pickerView.getAdapter().getItem(newPosition);
                            selectedDate.set(Calendar.YEAR, item.value);
                        }
                        // The month count depends on the new year, so the list is refreshed before
                        // position 0 is selected.
                        monthPickerView.notifyDataSetChanged();
                        monthPickerView.setSelectedItemPosition(0);
                    }
                });
                // On a month pick, stores the new position and resets the day wheel to day 1,
                // since the day count depends on the month.
                monthPickerView.setOnSelectedItemChangedListener(new PickerView.OnSelectedItemChangedListener() {
                    @Override
                    public void onSelectedItemChanged(PickerView pickerView, int oldPosition, int newPosition) {
                        if (oldPosition == newPosition) {
                            CalendarField calendarField = (CalendarField) pickerView.getAdapter().getItem(0);
                            int minSelection;
                            // Item 0 of the month wheel has value 0, so the expected position
                            // equals the stored MONTH when that is positive.
                            if (selectedDate.get(Calendar.MONTH) <= calendarField.value) {
                                minSelection = 0;
                            } else {
                                minSelection = selectedDate.get(Calendar.MONTH) - calendarField.value;
                            }

                            if (newPosition != minSelection) {
                                monthPickerView.setSelectedItemPosition(minSelection);
                            } else {
                                CalendarField item = (CalendarField) pickerView.getAdapter().getItem(newPosition);
                                selectedDate.set(Calendar.MONTH, item.value);
                            }
                        } else {
                            CalendarField item = (CalendarField) pickerView.getAdapter().getItem(newPosition);
                            selectedDate.set(Calendar.MONTH, item.value);
                        }
                        // Refreshes the day count for the new month before selecting the first
                        // day.
                        dayPickerView.notifyDataSetChanged();
                        dayPickerView.setSelectedItemPosition(0);
                    }
                });
                // On a day pick, stores the chosen day. No other wheel depends on it.
                dayPickerView.setOnSelectedItemChangedListener(new PickerView.OnSelectedItemChangedListener() {
                    @Override
                    public void onSelectedItemChanged(PickerView pickerView, int oldPosition, int newPosition) {

                        if (oldPosition == newPosition) {
                            CalendarField calendarField = (CalendarField) pickerView.getAdapter().getItem(0);
                            int minSelection;
                            // Item 0 is day 1, so the expected position is the stored day minus 1;
                            // a stored day of 15 gives position 14.
                            if (selectedDate.get(Calendar.DAY_OF_MONTH) <= calendarField.value) {
                                minSelection = 0;
                            } else {
                                minSelection = selectedDate.get(Calendar.DAY_OF_MONTH) - calendarField.value;
                            }

                            if (newPosition != minSelection) {
                                dayPickerView.setSelectedItemPosition(minSelection);
                            } else {
                                CalendarField item = (CalendarField) pickerView.getAdapter().getItem(newPosition);
                                selectedDate.set(Calendar.DAY_OF_MONTH, item.value);
                            }
                        } else {
                            CalendarField item = (CalendarField) pickerView.getAdapter().getItem(newPosition);
                            selectedDate.set(Calendar.DAY_OF_MONTH, item.value);

                        }
                    }
                });
            }
        }, yearPickerView, monthPickerView, dayPickerView);
    }

    /**
     * The only step of a reload is re-positioning the wheels from selectedDate.
     */
    private void reloadData() {
        updateSelection();
    }

    public int getSelectedSecond() {
        // Returns the SECOND field of the shared bean, which none of the wheels set.
        return selectedDate.get(Calendar.SECOND);
    }

    private void runIfNotNull(Runnable ifNotNull, Object... objects) {
        runIfNotNull(ifNotNull, null, objects);
    }

    /**
     * Runs ifNotNull only when every object is non-null, and ifNull otherwise. Either Runnable may
     * be null and is then skipped. With no objects passed, ifNotNull runs.
     */
    private void runIfNotNull(Runnable ifNotNull, Runnable ifNull, Object... objects) {
        boolean hasNull = false;
        for (Object object : objects) {
            if (object == null) {
                hasNull = true;
                break;
            }
        }
        if (!hasNull) {
            if (ifNotNull != null) {
                ifNotNull.run();
            }
        } else {
            if (ifNull != null) {
                ifNull.run();
            }
        }
    }


    /**
     * One wheel entry: a Calendar field constant, its stored value, and flags that change how a
     * month is labelled.
     */
    private static class CalendarField implements PickerView.PickerItem {

        private final int field;
        private final int value;
        private final boolean isLeapMonthFlag;
        /**
         * Set only for month items at or after the leap month. For those, value is already the
         * displayed month number.
         */
        private boolean isLeapMonthAndAfterLeapMonth;

        /**
         * Used for year and day items. The position flag stays at its default false.
         */
        CalendarField(int field, int value) {
            this.field = field;
            this.value = value;
            this.isLeapMonthFlag = false;
        }

        CalendarField(int field, int value, boolean isLeapMonthFlag, boolean isLeapMonthAndAfterLeapMonth) {
            this.field = field;
            this.value = value;
            this.isLeapMonthFlag = isLeapMonthFlag;
            this.isLeapMonthAndAfterLeapMonth = isLeapMonthAndAfterLeapMonth;
        }

        @Override
        public String getText() {
            // Chooses the label by the Calendar field. Any other field yields an empty string.
            switch (field) {
                case Calendar.YEAR:
                    return ChineseCalenderShow.GanZhiYearStringByChoose(value);
                case Calendar.MONTH:
                    if (isLeapMonthAndAfterLeapMonth) {
                        if (isLeapMonthFlag) {
                            return "闰" + ChineseCalenderShow.getChineseMonthString(value);
                        } else {
                            return ChineseCalenderShow.getChineseMonthString(value);
                        }
                    } else {
                        // Months before the leap month, and every month in a year without one,
                        // store a zero-based value, so 1 is added for display.
                        return ChineseCalenderShow.getChineseMonthString(value + 1);
                    }
                case Calendar.DAY_OF_MONTH:
                    return ChineseCalenderShow.getChineseDayString(value);
                default:
                    return "";
            }
        }
    }
}
