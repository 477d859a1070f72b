/*
 * Shows one plan's check-in history as a month calendar and lets the user page between months or
 * rename the plan. onCreate reads taskId and taskName from the launching intent, then calls
 * initUI, initData and initEvent in that order. initUI must run first because initData loads this
 * plan's check-in times from timeTable into timeList once and then draws the calendar through the
 * views initUI bound. mYear and mMonth hold the displayed month, which the previous, next and
 * current-month buttons change before redrawing. Back, by button or key, opens MainActivity and
 * finishes this screen.
 */
package com.ralmetor.plan;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ralmetor.plan.util.MyDBHelper;
import com.ralmetor.common.utils.StyleConfig;
import com.ralmetor.plan.util.TimeTool;
import com.ralmetor.plan.view.WeDoXCalendarView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimeActivity extends Activity implements View.OnClickListener {
    private SQLiteDatabase mdb;
    private MyDBHelper mDbHelper;
    /**
     * Holds this plan's stored check-in strings, filled once in initData. Its size is the total
     * shown, and every entry is replayed onto the calendar on each redraw.
     */
    private List<String> timeList = new ArrayList<>();


    /**
     * titleLayout
     */
    private Button btn_editTaskName;  //重命名按钮
    private Button btn_back;
    private TextView tv_title;


    /**
     * calendarLayout
     */
    private Button btn_now;
    private Button btn_last;
    private Button btn_next;
    private TextView tv_totalDay;  //坚持的天数
    private WeDoXCalendarView calendarView;


    /**
     * Displayed month as a year and a 1-based month (1–12), shared by onClick, showCalendarView
     * and signIn.
     */
    private int mYear;
    private int mMonth;
    private int taskId;  //当前展示的计划id
    private String title;  //计划标题


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StyleConfig.immersion(TimeActivity.this, true);
        setContentView(R.layout.activity_time);

        mDbHelper = new MyDBHelper(this);
        // Opening the database once makes MyDBHelper create plan.db and its seed rows if the file
        // does not exist yet. The handle is closed straight away and reopened for each query.
        mdb = mDbHelper.getReadableDatabase();
        mdb.close();

        Bundle bundle = getIntent().getExtras();
        // The intent must carry taskId and taskName extras. taskId selects which timeTable rows
        // count and which taskTable row a rename updates.
        taskId = bundle.getInt("taskId");
        title = bundle.getString("taskName");

        initUI();
        initData();
        initEvent();
    }


    /**
     * 初始化控件
     */
    private void initUI() {
        btn_editTaskName=findViewById(R.id.btn_editTaskName);
        btn_back = findViewById(R.id.TA_btn_back);
        tv_title = this.findViewById(R.id.tv_title);
        tv_title.setText(title);


        tv_totalDay=this.findViewById(R.id.tv_totalDay);
        calendarView = this.findViewById(R.id.calendar);
        btn_last = this.findViewById(R.id.btn_last);
        btn_now = this.findViewById(R.id.btn_now);
        btn_next = this.findViewById(R.id.btn_next);
    }

    private void initData() {
        //获取时间列表
        mdb = mDbHelper.getReadableDatabase();
        // All rows are read and filtered by taskId in Java, so timeList keeps only this plan's
        // times in table order. Two rows with the same day each add one to the total.
        Cursor cursor = mdb.query(MyDBHelper.TABLE_TIME, new String[]{"id", "taskId", "time"}, null, null, null, null, null);
        while (cursor.moveToNext()) {
            int tempId = cursor.getInt(cursor.getColumnIndex("taskId"));
            if(tempId==taskId){
                timeList.add(cursor.getString(cursor.getColumnIndex("time")));
            }
        }
        cursor.close();
        mdb.close();

        //显示日历控件
        showTodayCalendarView();
    }

    private void initEvent() {
        btn_editTaskName.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        btn_last.setOnClickListener(this);  //前一个月
        btn_now.setOnClickListener(this);  //本月
        btn_next.setOnClickListener(this);  //下一个月
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.TA_btn_back:
                // Returning goes through MainActivity.actionStart before finishing, the same as
                // the back key in onKeyDown.
                MainActivity.actionStart(TimeActivity.this);
                finish();
                break;

            case R.id.btn_editTaskName:
                editTaskName(); //重命名
                break;


            case R.id.btn_last:
                // Months wrap across years. Going back from month 1 of year Y gives month 12 of
                // Y-1, and btn_next goes from month 12 to month 1 of Y+1.
                if (mMonth == 1) {
                    mYear--;
                    mMonth = 12;
                } else {
                    mMonth--;
                }
                showCalendarView(mYear, mMonth);
                break;

            case R.id.btn_next:
                if (mMonth == 12) {
                    mYear++;
                    mMonth = 1;
                } else {
                    mMonth++;
                }
                showCalendarView(mYear, mMonth);
                break;

            case R.id.btn_now:
                showTodayCalendarView(); //展示当前的日历控件
                break;

            default:
                break;
        }
    }

    //计划重命名
    private void editTaskName() {
        MyDialog myDialog=new MyDialog(TimeActivity.this,"计划重命名","请输入计划名",tv_title.getText().toString());
        myDialog.setOnClickCallBack(new MyDialog.OnClickCallBack() {
            @Override
            public void onCancel() {
                //不进行处理
            }

            @Override
            public void onConfirm(String content) {
                // An empty or null name leaves the database and the title unchanged and only shows
                // a toast.
                if(content!=null&&!content.equals(""))
                {
                    //更新到数据库
                    mdb = mDbHelper.getWritableDatabase();
                    ContentValues values = new ContentValues();
                    values.put("taskName", content);
                    mdb.update(MyDBHelper.TABLE_TASK, values, "id=" + taskId, null);
                    mdb.close();
                    //更改页面显示内容
                    tv_title.setText(content);
                }
                else
                {
                    Toast.makeText(TimeActivity.this,"计划名不能为空",Toast.LENGTH_LONG).show();
                }
            }
        });
        myDialog.show();
    }


    /**
     * 显示当天所在月的日历 / 返回当前月
     */
    private void showTodayCalendarView() {
        Calendar calendar = Calendar.getInstance();   //获得当前日期对象
        mYear = calendar.get(Calendar.YEAR);   //获得当前年份
        // Calendar.MONTH counts from 0, so adding 1 gives the 1–12 month that the wrap logic and
        // the stored date strings use.
        mMonth = calendar.get(Calendar.MONTH) + 1;    //获得当前月份
        showCalendarView(mYear, mMonth);
    }

    /**
     * 显示 n年n月的日历
     *
     * @param year  年
     * @param month 月
     */
    private void showCalendarView(int year, int month) {
        // The header, day count and first weekday come from mYear and mMonth, which every caller
        // sets to the same values it passes in.
        tv_totalDay.setText("已累计打卡" + timeList.size() + "天");  //显示坚持的天数
        calendarView.show(mYear + "年" + mMonth + "月", TimeTool.getTotalDay(mYear, mMonth), TimeTool.getStartWeek(mYear, mMonth)); //展示日历控件
        for (String time:timeList){
            signIn(time);
        }
    }

    /**
     * 签到 点亮日期
     *
     * @param date 签到日期
     */
    private void signIn(String date) {
        // Dates are split on dashes into year, month and day, and a string with any other number
        // of parts is ignored. parseInt turns "05" into 5, so zero-padded months and days still
        // match mMonth.
        String[] value = date.split("-");
        if (value.length == 3) {
            int year = Integer.parseInt(value[0]);
            int month = Integer.parseInt(value[1]);
            int day = Integer.parseInt(value[2]);
            if (year == mYear && month == mMonth) {
                calendarView.signIn(day);
            }
        }
    }

    /**
     * 监听返回键，返回主页面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key's down event is handled here, and returning true consumes it. Every
        // other key goes to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            MainActivity.actionStart(TimeActivity.this);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
