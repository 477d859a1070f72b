/*
 * Defines the schema of the countdown SQLite database and keeps it current: a new install gets the
 * full version-3 table plus one seed row, while an older install is brought forward by adding the
 * columns it lacks. The column-name constants are what CountDownDBHelper uses to build its
 * queries, so they must stay equal to the names written in the SQL here.
 */
package com.ralmetor.count_down;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralmetor.common.utils.LogHelper;

public class CountDownSQLiteOpenHelper extends SQLiteOpenHelper {


    public static final String TABLE_NAME = "countdown";
    public static final String COL_ID = "id";
    /**
     * 事件内容
     */
    public static final String COL_NAME = "name";
    /**
     * 事件目标时间
     */
    public static final String COL_TIME = "time";
    /**
     * 背景
     */
    public static final String COL_BG_COLOR = "bgColor";
    /**
     * 是否需要增加农历显示
     */
    public static final String COL_IS_CHINESE_CALENDAR = "isChineseCalendar";
    public static final String COL_IS_LEAP_MONTH_FLAG = "isLeapMonthFlag";

    public static final String COL_IS_REPLY = "isReply";
    /**
     * Raising this number makes Android call onUpgrade on the next open for databases created at a
     * lower version, so each bump needs a matching step there.
     */
    private final static int VERSION = 3;
    private final static String DATABASE_NAME = "countdown.db";

    public CountDownSQLiteOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // This already contains every column the upgrade steps add, because onCreate runs only for
        // a fresh database and onUpgrade is then skipped.
        String sql = "CREATE TABLE countdown(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "name VARCHAR(100)," +
                "time VARCHAR(100)," +
                "isReply INTEGER default 0," +
                "isChineseCalendar INTEGER default 0," +
                "isLeapMonthFlag INTEGER default 0," +
                "bgColor INTEGER);";
        db.execSQL(sql);
        //这里执行一行插入数据的语句。
        insert(db);
    }


    /**
     * Seeds one entry; the three flag columns are omitted so each takes its default of 0.
     */
    private void insert(SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        String name = "那日的出生";
        String time = "2017-03-19";
        int bgColor = 1;
        values.put(CountDownSQLiteOpenHelper.COL_NAME, name);
        values.put(CountDownSQLiteOpenHelper.COL_TIME, time);
        values.put(CountDownSQLiteOpenHelper.COL_BG_COLOR, bgColor);
        db.insert(CountDownSQLiteOpenHelper.TABLE_NAME, null, values);
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogHelper.e("ATU", "db onUpgrade");
        // Steps are cumulative: upgrading from version 1 runs both blocks, from 2 only the second,
        // giving the same columns and defaults that onCreate defines.
        if (oldVersion < 2) {
            db.execSQL("alter table " + CountDownSQLiteOpenHelper.TABLE_NAME + " add column isReply INTEGER default 0");
            db.execSQL("alter table " + CountDownSQLiteOpenHelper.TABLE_NAME + " add column isChineseCalendar INTEGER " +
                    "default 0");
        }
        if (oldVersion < 3) {
            db.execSQL("alter table " + CountDownSQLiteOpenHelper.TABLE_NAME + " add column isLeapMonthFlag INTEGER " +
                    "default 0");
        }
    }
}
