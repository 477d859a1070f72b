package com.ralmetor.todo.view.month_layout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ralmetor.calendar_layout.CalendarUtil;
import com.ralmetor.calendar_layout.CalendarViewAdapter;
import com.ralmetor.calendar_layout.IRenderView;
import com.ralmetor.calendar_layout.core.BaseCalendarView;
import com.ralmetor.calendar_layout.core.BaseCalendarViewPager;
import com.ralmetor.common.ColorConstant;
import com.ralmetor.common.utils.LogHelper;
import com.ralmetor.common.utils.TimeHelper;
import com.ralmetor.common.utils.ViewUtils;
import com.ralmetor.todo.R;
import com.ralmetor.todo.model.ToDoBean;
import com.ralmetor.todo.model.ToDoDBHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.joda.time.LocalDate;

@SuppressLint("ViewConstructor")
public class MonthCalendarView extends BaseCalendarView {

    private GridView mGv_Calendar;


    /**
     * Replaced on every notifyCalendarView call. signIn writes into whichever adapter is current,
     * so it must not run before show has created one.
     */
    private CalendarViewAdapter<ToDoBean> mCalendarViewAdapter;

    /**
     * First and last day of this page's month, used in signIn to cut a to-do's range down to the
     * days this grid shows.
     */
    private final Date targetMinDate;
    private final Date targetMaxDate;

    public MonthCalendarView(Context context, BaseCalendarViewPager currentPager, LocalDate initDate) {
        super(context, currentPager, initDate);
        // initView only inflates the layout and finds the grid; no adapter is set until
        // notifyCalendarView runs.
        initView(context);
        //设置参照date
        targetMinDate = TimeHelper.getFirstDayOfMonth(initDate.getYear(), initDate.getMonthOfYear());
        targetMaxDate = TimeHelper.getLastDayOfMonth(initDate.getYear(), initDate.getMonthOfYear());
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_todo_calendar, this);
        mGv_Calendar = findViewById(R.id.gv_calendar);
    }


    private void show(int year, int month) {

        // Each call makes a new render callback and so a new, empty beanMap, which drops entries
        // from an earlier load instead of adding to them.
        mCalendarViewAdapter = new CalendarViewAdapter<>(mContext, year, month, new IRenderView<ToDoBean>() {


            // The key is the grid position, so only days of the shown month can carry entries.
            private final HashMap<Integer, List<ToDoBean>> beanMap = new HashMap<>();

            @Override
            public int getResId() {
                return R.layout.item_todo_calendar;
            }

            @Override
            public CalendarViewAdapter.ViewHolder createViewHolder(View itemView) {
                return new ViewHolder(itemView);
            }

            @Override
            public void fillData(int position, ToDoBean todoBean) {
                // Entries for the same position are appended in call order, which is the order the
                // month query returned them.
                List<ToDoBean> temp = beanMap.get(position);
                if (temp == null) temp = new ArrayList<>();
                temp.add(todoBean);
                beanMap.put(position, temp);
            }


            @Override
            public void showItemView(CalendarViewAdapter.ViewHolder viewHolder, int position, String showDay, Date itemDate) {
                ViewHolder holder = (ViewHolder) viewHolder;
                holder.showDayNum(showDay);//显示item日期
                holder.defaultView();//恢复默认每天的view
                // Only the first five entries of a day get a text view; any further ones stay in
                // the map but are not shown.
                List<ToDoBean> list = beanMap.get(position);
                if (list != null) {
                    if (list.size() >= 1) {
                        show(holder.tv_item_1, list.get(0), itemDate);
                    }
                    if (list.size() >= 2) {
                        show(holder.tv_item_2, list.get(1), itemDate);
                    }
                    if (list.size() >= 3) {
                        show(holder.tv_item_3, list.get(2), itemDate);
                    }
                    if (list.size() >= 4) {
                        show(holder.tv_item_4, list.get(3), itemDate);
                    }
                    if (list.size() >= 5) {
                        show(holder.tv_item_5, list.get(4), itemDate);
                    }
                }
            }

            private void show(TextView textView, ToDoBean todoBean, Date itemDate) {
                textView.setText(todoBean.getName());
                // This opens the database and queries the log table for every shown entry on every
                // bind.
                if (ToDoDBHelper.isFinish(itemDate, todoBean.getId())) {
                    // bgColor is used as an index into ColorConstant.colorValue, so it must be a
                    // valid position in that array.
                    int colors[] = ColorConstant.colorValue[todoBean.getBgColor()].getColorArray();
                    GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                            colors);
                    gradientDrawable.setCornerRadius(4);
                    textView.setBackground(gradientDrawable);
                    textView.setTextColor(Color.WHITE);
                } else {
                    // Unfinished entries get a fixed color pair and gray text, whatever their
                    // bgColor.
                    GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0x338197FF, 0x338197FF});
                    gradientDrawable.setCornerRadius(4);
                    textView.setBackground(gradientDrawable);
                    textView.setTextColor(ViewUtils.getColor(mContext, R.color.color_gray));
                }

            }

            class ViewHolder implements CalendarViewAdapter.ViewHolder {
                private final View itemView;
                private final TextView mTv_calendar_day;
                private final View layout_content;
                private final TextView tv_item_1;
                private final TextView tv_item_2;
                private final TextView tv_item_3;
                private final TextView tv_item_4;
                private final TextView tv_item_5;

                ViewHolder(View itemView) {
                    this.itemView = itemView;
                    mTv_calendar_day = itemView.findViewById(R.id.tv_calendar_day);
                    layout_content = itemView.findViewById(R.id.layout_content);

                    tv_item_1 = itemView.findViewById(R.id.tv_item_1);
                    tv_item_2 = itemView.findViewById(R.id.tv_item_2);
                    tv_item_3 = itemView.findViewById(R.id.tv_item_3);
                    tv_item_4 = itemView.findViewById(R.id.tv_item_4);
                    tv_item_5 = itemView.findViewById(R.id.tv_item_5);
                    // Called here and again before each bind, because a reused holder may still
                    // show the entries of another day.
                    defaultView();
                }

                private void defaultView() {
                    tv_item_1.setText("");
                    // This removes the gradient left by a finished item.
                    tv_item_1.setBackgroundColor(Color.TRANSPARENT);
                    tv_item_2.setText("");
                    tv_item_2.setBackgroundColor(Color.TRANSPARENT);
                    tv_item_3.setText("");
                    tv_item_3.setBackgroundColor(Color.TRANSPARENT);
                    tv_item_4.setText("");
                    tv_item_4.setBackgroundColor(Color.TRANSPARENT);
                    tv_item_5.setText("");
                    tv_item_5.setBackgroundColor(Color.TRANSPARENT);
                }

                public void showDayNum(String showDay) {
                    mTv_calendar_day.setText(showDay);
                }

                @Override
                public void beforeDay() {
                    mTv_calendar_day.setTextColor(ViewUtils.getColor(itemView.getContext(), R.color.color_black));
                }

                @Override
                public void today() {
                    // A two-stop gradient of one color draws a plain rounded fill behind today's
                    // number.
                    int color = ViewUtils.getColor(itemView.getContext(), R.color.color_main);
                    int[] colors = new int[]{color, color};

                    GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                            colors);
                    gradientDrawable.setCornerRadius(8);
                    mTv_calendar_day.setBackground(gradientDrawable);
                    mTv_calendar_day.setTextColor(Color.WHITE);
                }

                @Override
                public void afterDay() {
                    mTv_calendar_day.setTextColor(Color.GRAY);
                }
            }
        });


        mGv_Calendar.setAdapter(mCalendarViewAdapter);
    }


    @Override
    public void notifyCalendarView() {
        long startMillis = System.currentTimeMillis();
        //展示月日历
        show(getPageInitializeDate().getYear(), getPageInitializeDate().getMonthOfYear());
        // This must follow show, because signIn writes into the adapter that show has just
        // created.
        List<ToDoBean> toDoBeanList = ToDoDBHelper.queryAllPlanList(getPageInitializeDate().getYear(), getPageInitializeDate().getMonthOfYear());
        for (ToDoBean toDoBean : toDoBeanList) {
            signIn(toDoBean);
        }
        // Logs how many milliseconds loading and filling this page took.
        LogHelper.e("ATU", "花费时间为" + (System.currentTimeMillis() - startMillis));

    }


    /**
     * 单条更新
     */
    private void signIn(ToDoBean toDoBean) {

        Date start = new Date(toDoBean.getStartTime());
        Date end = new Date(toDoBean.getEndTime());

        List<Calendar> dateList;
        // For example, a to-do from the 28th of the previous month to the 3rd of this month is
        // clamped to start on the 1st, so only days of this page's month are passed on.
        dateList = CalendarUtil.findDates(start.before(targetMinDate) ? targetMinDate : start, end.after(targetMaxDate) ? targetMaxDate : end);
        // A null or empty list means the clamped range holds no day, and the to-do is skipped.
        if (dateList == null || dateList.size() == 0) {
            return;
        }
        for (Calendar calendar : dateList) {
            // Keyed by day of month; the adapter turns the day into the grid position that
            // beanMap uses in showItemView.
            signIn(calendar.get(Calendar.DAY_OF_MONTH), toDoBean);
        }
    }



    public void signIn(int day, ToDoBean info) {
        // Public single-entry form: it writes only into the current adapter and does not touch the
        // database.
        mCalendarViewAdapter.fillData(day, info);
    }
}
