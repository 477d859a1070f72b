/*
 * Three-wheel lunar date picker: year, month and day PickerViews whose adapters read the shared
 * selectedDate bean, so each wheel's item count and labels follow the currently chosen year and
 * month. While shown, selectedDate keeps its month in wheel form, 1 to 13 when the year has a leap
 * month, with the leap slot right after its normal month. updateSelection turns a real month into
 * wheel form, and getSelectedDate turns it back into a real month plus a leap flag. Listeners
 * chain the wheels: a year change reloads the month wheel and moves it to its first item, and a
 * month change does the same for the day wheel.
 */
package com.ralmetor.lunar_calendar_picker;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.ralmetor.lunar_calendar_picker.core.ChineseCalendarConverter;
import com.ralmetor.lunar_calendar_picker.core.ChineseCalendarCore;
import com.ralmetor.lunar_calendar_picker.core.ChineseCalendarDateBean;
import com.ralmetor.lunar_calendar_picker.core.ChineseCalenderShow;
import com.ralmetor.lunar_calendar_picker.picker_view.PickerView;
import com.ralmetor.lunar_calendar_picker.picker_view.PickerViewGroup;

import java.util.Calendar;
import java.util.Date;

/**
 * support choose by Chinese calendar
 */
public class ChineseCalendarPickerView extends PickerViewGroup {

    private final PickerView yearPickerView, monthPickerView, dayPickerView;
    /**
     * Read by all three adapters and listeners; once updateSelection has run, its month is in
     * wheel form, not the real lunar month.
     */
    private ChineseCalendarDateBean selectedDate;

    //是否为闰月
    private boolean isLeapMonthFlag;


    public ChineseCalendarPickerView(Context context) {
        this(context, null);
    }

    public ChineseCalendarPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChineseCalendarPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Runs before the pickers are assigned, so runIfNotNull in updateSelection finds them null
        // and does nothing. The selection is applied by the reloadData at the end of
        // configurePickerViews, which would dereference a null selectedDate if this line moved
        // after it.
        setSelectedDate(ChineseCalendarConverter.date2ChineseDataBean(new Date()));

        // Clears any child views the group holds before the three pickers are built.
        removeAllViews();

        yearPickerView = new PickerView(context);
        monthPickerView = new PickerView(context);
        dayPickerView = new PickerView(context);

        configurePickerViews();
    }

    private void configurePickerViews() {
        settlePickerView(yearPickerView, true);
        settlePickerView(monthPickerView, true);
        settlePickerView(dayPickerView, true);

        // The adapters are installed only when all three pickers are non-null, which holds here
        // because the constructor assigns them before calling configurePickerViews.
        runIfNotNull(new Runnable() {
            @Override
            public void run() {
                // configure yearPickerView to allow user choose year from 1900 to 2049
                yearPickerView.setAdapter(new PickerView.Adapter<CalendarField>() {
                    @Override
                    public CalendarField getItem(int position) {
                        // Position p maps to year 1900 + p; updateSelection uses the inverse, year
                        // - 1900, to pick the position.
                        return new CalendarField(Calendar.YEAR, position + 1900);
                    }

                    @Override
                    public int getItemCount() {
                        return 150;
                    }
                });

                // configure monthPickerView to
                // allow choose month from  (leapMonth != 0 ? 12改为13)
                monthPickerView.setAdapter(new PickerView.Adapter<CalendarField>() {
                    @Override
                    public int getItemCount() {
                        // Any nonzero result is treated as the year's leap month and adds a
                        // thirteenth slot.
                        int leapMonth = ChineseCalendarCore.getChineseLeapMonth(selectedDate.getYear());
                        boolean hasLeapMonth = leapMonth != 0;
                        return hasLeapMonth ? 13 : 12;
                    }

                    @Override
                    public CalendarField getItem(int position) {
                        int year = selectedDate.getYear();
                        int month = position + 1;

                        int leapMonth = ChineseCalendarCore.getChineseLeapMonth(year);
                        boolean hasLeapMonth = leapMonth != 0;

                        // Example with leap month 6: positions 0-5 give months 1-6, position 6
                        // gives value 7 flagged as the leap slot (shown as leap sixth month), and
                        // positions 7-12 give values 8-13, shown as months 7-12 because getText
                        // subtracts one.
                        if (!hasLeapMonth || month <= leapMonth) {
                            return new CalendarField(Calendar.MONTH, month);
                        } else {
                            if (month == leapMonth + 1) {
                                return new CalendarField(Calendar.MONTH, month, true, true);
                            } else {
                                return new CalendarField(Calendar.MONTH, month, false, true);
                            }
                        }

                    }
                });

                // configure dayPickerView to
                // 阴历
                dayPickerView.setAdapter(new PickerView.Adapter<CalendarField>() {
                    @Override
                    public int getItemCount() {
                        // Set to 1 only when the wheel month is the leap slot, which switches the
                        // count to the leap month's day count.
                        int FLAG_leapMonth = 0;

                        int year = selectedDate.getYear();
                        int month = selectedDate.getMonth();

                        int leapMonth = ChineseCalendarCore.getChineseLeapMonth(selectedDate.getYear());
                        boolean hasLeapMonth = leapMonth != 0;
                        int realMonth;
                        if (!hasLeapMonth || month <= leapMonth) {
                            realMonth = selectedDate.getMonth();
                        } else {
                            //注意：此处也有个计算坑，就是在CandlerView上的排序，闰月是以普通月后面的，
                            // 因而月份所以前面具备闰月天数的计算逻辑，要在月份加1,如7月有闰月，8月计算时，月份要加1
                            if (month == leapMonth + 1) {
                                //用于判定当前月是否是闰月月份
                                FLAG_leapMonth = 1;
                            }

                            // With leap month 6, wheel month 9 becomes real month 8; for the leap
                            // slot, wheel 7, realMonth 6 only feeds the log because the leap-month
                            // day count is used instead.
                            realMonth = selectedDate.getMonth() - 1;
                        }

                        int daysOfMonth;
                        if (FLAG_leapMonth == 1) {
                            daysOfMonth = ChineseCalendarCore.getChineseLeapMonthDays(year);
                        } else {
                            daysOfMonth = ChineseCalendarCore.getChineseMonthDays(year, realMonth);
                        }

                        Log.e("ATU", "农历" + year + "年" + (FLAG_leapMonth == 1 ? "闰" : "平") + realMonth + "月有" + daysOfMonth + "天");

                        return daysOfMonth;
                    }

                    @Override
                    public CalendarField getItem(int position) {
                        // Days are numbered from 1, so position p is day p + 1; getItemCount
                        // decides the last day offered.
                        return new CalendarField(Calendar.DAY_OF_MONTH, position + 1);
                    }
                });
            }
        }, yearPickerView, monthPickerView, dayPickerView);

        // First call that finds all pickers non-null, so this is where selectedDate is first
        // applied to the wheels and the listeners are attached.
        reloadData();
    }


    /**
     * Returns a new bean with the real month, e.g. with leap month 6, stored month 7 gives month 6
     * marked leap and stored 8 gives month 7 not leap. It also overwrites the isLeapMonthFlag
     * field, which updateSelection reads on the next reload.
     */
    public ChineseCalendarDateBean getSelectedDate() {
        int year = selectedDate.getYear();
        int day = selectedDate.getDay();

        int month = selectedDate.getMonth();
        int leapMonth = ChineseCalendarCore.getChineseLeapMonth(year);
        boolean hasLeapMonth = leapMonth != 0;

        int realMonth = 0;
        isLeapMonthFlag = false;
        if (!hasLeapMonth || month <= leapMonth) {
            realMonth = selectedDate.getMonth();
        } else {
            if (month == leapMonth + 1) {
                isLeapMonthFlag = true;
            }
            // months after the leap month are shifted by one in the picker
            realMonth = selectedDate.getMonth() - 1;
        }

        return new ChineseCalendarDateBean(year, realMonth, day, isLeapMonthFlag);
    }

    /**
     * Expects a real month plus leap flag; the bean itself is kept, and updateSelection calls
     * setMonth on it, so the caller's object ends up holding the wheel-form month.
     */
    public void setSelectedDate(ChineseCalendarDateBean selectedDate) {
        this.selectedDate = selectedDate;

        this.isLeapMonthFlag = selectedDate.isTheMonthIsLeapMonthFlag();

        reloadData();
    }

    private void updateSelection() {
        runIfNotNull(new Runnable() {
            @Override
            public void run() {
                // Listeners are detached so none is attached while the positions below are set;
                // new ones are attached at the end.
                yearPickerView.setOnSelectedItemChangedListener(null);
                monthPickerView.setOnSelectedItemChangedListener(null);
                dayPickerView.setOnSelectedItemChangedListener(null);

                yearPickerView.setSelectedItemPosition(selectedDate.getYear() - 1900);

                int month = selectedDate.getMonth();
                int leapMonth = ChineseCalendarCore.getChineseLeapMonth(selectedDate.getYear());
                boolean hasLeapMonth = leapMonth != 0;
                // Real month to wheel slot with leap month 6: leap 6 is stored as 7 at position 6,
                // normal 6 stays 6 at position 5, and normal 8 is stored as 9 at position 8.
                if (hasLeapMonth && month >= leapMonth) {
                    if (isLeapMonthFlag || month != leapMonth) {
                        selectedDate.setMonth(month + 1);
                        monthPickerView.setSelectedItemPosition(month);
                    } else {
                        monthPickerView.setSelectedItemPosition(month - 1);
                    }
                } else {
                    monthPickerView.setSelectedItemPosition(month - 1);
                }
                dayPickerView.setSelectedItemPosition(selectedDate.getDay() - 1);

                yearPickerView.setOnSelectedItemChangedListener(new PickerView.OnSelectedItemChangedListener() {
                    @Override
                    public void onSelectedItemChanged(final PickerView pickerView, final int oldPosition, final int newPosition) {
                        //对于新老下标值一致时，isAutoScrolling设置为false导致，无法重新居中的情况，需要加一篇重置选中的代码
                        if (oldPosition == newPosition) {
                            // When the wheel reports an unchanged position, the expected index is
                            // rebuilt from selectedDate as year minus the first item's year,
                            // floored at 0, e.g. 2020 - 1900 = 120. A wheel at another position is
                            // reselected; otherwise the year is stored.
                            CalendarField value = (CalendarField) pickerView.getAdapter().getItem(0);
                            int currentInstanceValue = 0;
                            if (selectedDate.getYear() > value.value) {
                                currentInstanceValue = selectedDate.getYear() - value.value;
                            }
                            if (newPosition != currentInstanceValue) {
                                yearPickerView.setSelectedItemPosition(currentInstanceValue);
                            } else {
                                value = (CalendarField) pickerView.getAdapter().getItem(newPosition);
                                selectedDate.setYear(value.value);
                            }
                        } else {
                            CalendarField value = (CalendarField) pickerView.getAdapter().getItem(newPosition);
                            selectedDate.setYear(value.value);
                        }

                        // The month count depends on the new year's leap month, so the month wheel
                        // is reloaded and moved to its first item.
                        monthPickerView.notifyDataSetChanged();
                        monthPickerView.setSelectedItemPosition(0);
                    }
                });

                monthPickerView.setOnSelectedItemChangedListener(new PickerView.OnSelectedItemChangedListener() {
                    @Override
                    public void onSelectedItemChanged(final PickerView pickerView, final int oldPosition, final int newPosition) {
                        //对于新老下标值一致时，isAutoScrolling设置为false导致，无法重新居中的情况，需要加一篇重置选中的代码
                        if (oldPosition == newPosition) {
                            // Same recovery as the year wheel; the first item is month 1, so the
                            // expected index is the stored wheel month minus 1.
                            CalendarField value = (CalendarField) pickerView.getAdapter().getItem(0);
                            int currentInstanceValue = 0;
                            if (selectedDate.getMonth() > value.value) {
                                currentInstanceValue = selectedDate.getMonth() - value.value;
                            }
                            if (newPosition != currentInstanceValue) {
                                monthPickerView.setSelectedItemPosition(currentInstanceValue);
                            } else {
                                value = (CalendarField) pickerView.getAdapter().getItem(newPosition);
                                selectedDate.setMonth(value.value);
                            }
                        } else {
                            CalendarField value = (CalendarField) pickerView.getAdapter().getItem(newPosition);
                            // Stores the wheel value, position + 1, which keeps selectedDate's
                            // month in wheel form.
                            selectedDate.setMonth(value.value);
                        }

                        // The day count depends on year and month, so the day wheel is rebuilt and
                        // reset to its first day.
                        dayPickerView.notifyDataSetChanged();
                        dayPickerView.setSelectedItemPosition(0);
                    }
                });

                dayPickerView.setOnSelectedItemChangedListener(new PickerView.OnSelectedItemChangedListener() {
                    @Override
                    public void onSelectedItemChanged(final PickerView pickerView, final int oldPosition, final int newPosition) {
                        //对于新老下标值一致时，isAutoScrolling设置为false导致，无法重新居中的情况，需要加一篇重置选中的代码
                        if (oldPosition == newPosition) {
                            // Same recovery for days; the expected index is the stored day minus
                            // 1.
                            CalendarField value = (CalendarField) pickerView.getAdapter().getItem(0);
                            int currentInstanceValue = 0;
                            if (selectedDate.getDay() > value.value) {
                                currentInstanceValue = selectedDate.getDay() - value.value;
                            }
                            if (newPosition != currentInstanceValue) {
                                dayPickerView.setSelectedItemPosition(currentInstanceValue);

                                return;
                            } else {
                                value = (CalendarField) pickerView.getAdapter().getItem(newPosition);
                                selectedDate.setDay(value.value);
                            }
                        } else {
                            CalendarField value = (CalendarField) pickerView.getAdapter().getItem(newPosition);
                            selectedDate.setDay(value.value);
                        }
                    }
                });
            }
        }, yearPickerView, monthPickerView, dayPickerView);
    }

    private void reloadData() {
        updateSelection();
    }

    private void runIfNotNull(final Runnable runnable, final Object... objects) {
        runIfNotNull(runnable, null, objects);
    }

    /**
     * Runs runnable only when every object is non-null, an empty list included; otherwise runs
     * ifNull if one is given. Either runnable may be null, and then that branch does nothing.
     */
    private void runIfNotNull(final Runnable runnable, final Runnable ifNull, final Object... objects) {
        boolean shouldRun = true;

        for (int i = 0; i < objects.length; i++) {
            Object object = objects[i];

            if (object == null) {
                shouldRun = false;
                break;
            }
        }

        if (shouldRun) {
            if (runnable != null) {
                runnable.run();
            }
        } else {
            if (ifNull != null) {
                ifNull.run();
            }
        }
    }

    /**
     * One wheel item: field is a Calendar constant that only selects the label format in getText,
     * and value is a year, a wheel month from 1 to 13, or a day.
     */
    private static class CalendarField implements PickerView.PickerItem {

        private final int field;
        private final int value;
        private final boolean isLeapMonthFlag;
        /**
         * The two-argument constructor leaves this false, so such a month is labelled by its own
         * value without the minus-one shift.
         */
        private boolean isLeapMonthAndAfterLeapMonth;

        CalendarField(final int field, final int value) {
            this.field = field;
            this.value = value;
            this.isLeapMonthFlag = false;
        }

        CalendarField(final int field, final int value, final boolean isLeapMonthFlag, final boolean isLeapMonthAndAfterLeapMonth) {
            this.field = field;
            this.value = value;
            this.isLeapMonthFlag = isLeapMonthFlag;
            this.isLeapMonthAndAfterLeapMonth = isLeapMonthAndAfterLeapMonth;
        }

        @Override
        public String getText() {

            switch (field) {
                case Calendar.YEAR: {
                    return ChineseCalenderShow.GanZhiYearStringByChoose(value);
                }
                case Calendar.MONTH: {
                    //注意，以下两种情况都需要减1，来适配中国农历的阴历月份对应关系
                    if (isLeapMonthAndAfterLeapMonth) {
                        //对于存在闰月时的设置
                        if (isLeapMonthFlag) {
                            return "闰" + ChineseCalenderShow.getChineseMonthString(value - 1);
                        } else {
                            return ChineseCalenderShow.getChineseMonthString(value - 1);
                        }
                    } else {
                        //对于正常月份的设置
                        return ChineseCalenderShow.getChineseMonthString(value);
                    }

                }
                case Calendar.DAY_OF_MONTH: {
                    return ChineseCalenderShow.getChineseDayString(value);
                }
            }

            // Any field other than year, month or day gets an empty label.
            return "";
        }
    }

}
