/*
 * Defines the countdown database schema and its migrations. onCreate builds the table with every
 * current column and seeds one row. onUpgrade adds, by stored version, the columns older databases
 * lack.
 */
package com.ralmetor.count_down.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralmetor.common.utils.LogHelper;

/**
 * 创建数据库的帮助类
 */
public class CountDownSQLiteOpenHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "countdown.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade with the stored version on the next open.
     * A new column needs both an onUpgrade branch and an entry in onCreate.
     */
    private static final int VERSION = 3;
    public static final String TABLE_NAME = "countdown";
    public static final String COL_ID = "id";
    public static final String COL_NAME = "name";
    public static final String COL_TIME = "time";
    public static final String COL_BG_COLOR = "bgColor";
    public static final String COL_IS_REPLY = "isReply";
    public static final String COL_IS_CHINESE_CALENDAR = "isChineseCalendar";// 是否为农历
    public static final String COL_IS_LEAP_MONTH_FLAG = "isLeapMonthFlag";// 是否为农历闰月

    public CountDownSQLiteOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A fresh install gets all columns here, and onUpgrade never runs for it.
        String sql = "CREATE TABLE " + TABLE_NAME + "(" +
                COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                COL_NAME + " VARCHAR(100)," +
                COL_TIME + " VARCHAR(100)," +
                COL_IS_REPLY + " INTEGER default 0," +
                COL_IS_CHINESE_CALENDAR + " INTEGER default 0," +
                COL_IS_LEAP_MONTH_FLAG + " INTEGER default 0," +
                COL_BG_COLOR + " INTEGER);";
        db.execSQL(sql);
        insert(db);
    }

    /**
     * Seeds a sample row. Unset flag columns take their default of 0, and the id is assigned
     * automatically.
     */
    private void insert(SQLiteDatabase db){
        ContentValues values = new ContentValues();
        values.put(COL_NAME, "那日的出生");
        values.put(COL_TIME, "2017-03-19");
        values.put(COL_BG_COLOR, 1);
        db.insert(CountDownSQLiteOpenHelper.TABLE_NAME, null, values);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogHelper.e("ATU", "db onUpgrade");
        //数据库升级，按旧版本号补充新增的字段
        if(oldVersion<2){
            db.execSQL("alter table "+TABLE_NAME+" add column "+COL_IS_REPLY+" INTEGER default 0");
            db.execSQL("alter table "+TABLE_NAME+" add column "+COL_IS_CHINESE_CALENDAR+" INTEGER default 0");
        }
        if(oldVersion<3){
            db.execSQL("alter table "+TABLE_NAME+" add column "+COL_IS_LEAP_MONTH_FLAG+" INTEGER default 0");
        }
    }

}
