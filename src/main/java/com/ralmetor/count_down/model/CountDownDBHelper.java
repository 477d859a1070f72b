/*
 * Static create, read, update and delete helpers for the countdown table. Each call builds a new
 * CountDownSQLiteOpenHelper and opens the database, which creates or upgrades it on first open. It
 * then runs one statement and closes the database before returning, so no connection is held
 * between calls. add and update write the same six columns, delete and update pick a row by id,
 * and query turns every row into a CountDownBean.
 */
package com.ralmetor.count_down.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 操作数据库的类
 */
public class CountDownDBHelper {

    /**
     * 添加
     */
    public static void add(Context c, String name, String time, int bgColor, int isReply, int isChineseCalendar, int isLeapMonthFlag) {
        CountDownSQLiteOpenHelper helper = new CountDownSQLiteOpenHelper(c);
        // Opening the database is what triggers onCreate or onUpgrade when the stored version
        // differs.
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(CountDownSQLiteOpenHelper.COL_NAME, name);
        values.put(CountDownSQLiteOpenHelper.COL_TIME, time);
        values.put(CountDownSQLiteOpenHelper.COL_BG_COLOR, bgColor);
        values.put(CountDownSQLiteOpenHelper.COL_IS_REPLY, isReply);
        values.put(CountDownSQLiteOpenHelper.COL_IS_CHINESE_CALENDAR, isChineseCalendar);
        values.put(CountDownSQLiteOpenHelper.COL_IS_LEAP_MONTH_FLAG, isLeapMonthFlag);
        // The id that AUTOINCREMENT assigns is not returned, so callers query again to learn it.
        db.insert(CountDownSQLiteOpenHelper.TABLE_NAME, null, values);
        db.close();
    }

    /**
     * 删除
     */
    public static void delete(Context c, CountDownBean bean) {
        CountDownSQLiteOpenHelper helper = new CountDownSQLiteOpenHelper(c);
        SQLiteDatabase db = helper.getWritableDatabase();
        // The id is concatenated into the where clause, so id 5 gives "id=5". An id that is not in
        // the table deletes nothing and raises no error.
        db.delete(CountDownSQLiteOpenHelper.TABLE_NAME, CountDownSQLiteOpenHelper.COL_ID + "=" + bean.getId(), null);
        db.close();
    }

    /**
     * 更新
     */
    public static void update(Context c, String name, String time, int bgColor, int isReply, int isChineseCalendar, int isLeapMonthFlag, int id) {
        CountDownSQLiteOpenHelper helper = new CountDownSQLiteOpenHelper(c);
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(CountDownSQLiteOpenHelper.COL_NAME, name);
        values.put(CountDownSQLiteOpenHelper.COL_TIME, time);
        values.put(CountDownSQLiteOpenHelper.COL_BG_COLOR, bgColor);
        values.put(CountDownSQLiteOpenHelper.COL_IS_REPLY, isReply);
        values.put(CountDownSQLiteOpenHelper.COL_IS_CHINESE_CALENDAR, isChineseCalendar);
        values.put(CountDownSQLiteOpenHelper.COL_IS_LEAP_MONTH_FLAG, isLeapMonthFlag);
        // All six columns are overwritten, not only the changed ones. An id that is not in the
        // table updates zero rows and raises no error.
        db.update(CountDownSQLiteOpenHelper.TABLE_NAME, values, CountDownSQLiteOpenHelper.COL_ID + "=" + id, null);
        db.close();
    }

    /**
     * 查詢
     */
    public static List<CountDownBean> query(Context c) {
        // An empty table gives an empty list, never null.
        List<CountDownBean> list = new ArrayList<>();
        CountDownSQLiteOpenHelper helper = new CountDownSQLiteOpenHelper(c);
        SQLiteDatabase db = helper.getReadableDatabase();
        // With no selection and no ORDER BY, every row comes back in whatever order SQLite
        // returns.
        Cursor cursor = db.query(CountDownSQLiteOpenHelper.TABLE_NAME,
                new String[]{CountDownSQLiteOpenHelper.COL_ID,
                        CountDownSQLiteOpenHelper.COL_NAME,
                        CountDownSQLiteOpenHelper.COL_TIME,
                        CountDownSQLiteOpenHelper.COL_BG_COLOR,
                        CountDownSQLiteOpenHelper.COL_IS_REPLY,
                        CountDownSQLiteOpenHelper.COL_IS_CHINESE_CALENDAR,
                        CountDownSQLiteOpenHelper.COL_IS_LEAP_MONTH_FLAG}, null, null, null, null, null);
        while (cursor.moveToNext()) {
            CountDownBean bean = new CountDownBean(
                    cursor.getInt(cursor.getColumnIndex(CountDownSQLiteOpenHelper.COL_ID)),
                    cursor.getString(cursor.getColumnIndex(CountDownSQLiteOpenHelper.COL_NAME)),
                    cursor.getString(cursor.getColumnIndex(CountDownSQLiteOpenHelper.COL_TIME)),
                    cursor.getInt(cursor.getColumnIndex(CountDownSQLiteOpenHelper.COL_BG_COLOR)),
                    cursor.getInt(cursor.getColumnIndex(CountDownSQLiteOpenHelper.COL_IS_REPLY)),
                    cursor.getInt(cursor.getColumnIndex(CountDownSQLiteOpenHelper.COL_IS_CHINESE_CALENDAR)),
                    cursor.getInt(cursor.getColumnIndex(CountDownSQLiteOpenHelper.COL_IS_LEAP_MONTH_FLAG)));
            list.add(bean);
        }
        // The cursor is closed before its database.
        cursor.close();
        db.close();
        return list;
    }

    /**
     * 关闭数据
     */
    public static void closeDB(Context context) {
        // This uses its own helper instance, so it closes only the connection it opens here.
        CountDownSQLiteOpenHelper helper = new CountDownSQLiteOpenHelper(context);
        SQLiteDatabase db = helper.getReadableDatabase();
        db.close();
    }
}
