/*
 * Persists countdown entries in a SQLite table through CountDownSQLiteOpenHelper, offering static
 * insert, delete-by-id, update-by-id and full-table read operations. Each method builds its own
 * helper from the given Context, opens the database, runs its statement and closes the database
 * again, so no connection is held between calls and callers need no set-up or call order. Flag
 * columns are passed and read as plain ints, and rows come back as CountDownBean objects.
 */
package com.ralmetor.count_down;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralmetor.count_down.bean.CountDownBean;

import java.util.ArrayList;
import java.util.List;

public class CountDownDBHelper {

    /**
     * 添加
     *
     * @param context
     * @param name
     * @param time
     * @param bgColor 背景颜色索引
     * @param isReply 是否重复
     */
    public static void add(Context context, String name, String time, int bgColor, int isReply, int isChineseCalendar, int isLeapMonthFlag) {
        // Opening through a fresh helper runs onCreate or onUpgrade first if the schema is missing
        // or older than the helper's version, so this insert always sees the current columns.
        CountDownSQLiteOpenHelper helper = new CountDownSQLiteOpenHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(CountDownSQLiteOpenHelper.COL_NAME, name);
        values.put(CountDownSQLiteOpenHelper.COL_TIME, time);
        values.put(CountDownSQLiteOpenHelper.COL_BG_COLOR, bgColor);
        values.put(CountDownSQLiteOpenHelper.COL_IS_REPLY, isReply);
        values.put(CountDownSQLiteOpenHelper.COL_IS_CHINESE_CALENDAR, isChineseCalendar);
        values.put(CountDownSQLiteOpenHelper.COL_IS_LEAP_MONTH_FLAG, isLeapMonthFlag);
        // The id column is left out so SQLite's AUTOINCREMENT assigns it; the returned row id (or
        // -1 on failure) is discarded, so a caller learns the new id only through query.
        db.insert(CountDownSQLiteOpenHelper.TABLE_NAME, null, values);
        db.close();
    }


    /**
     * 删除
     *
     * @param context
     * @param bean    要删除的
     */
    public static void delete(Context context, CountDownBean bean) {
        CountDownSQLiteOpenHelper helper = new CountDownSQLiteOpenHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        // The int id is concatenated into the WHERE clause, e.g. id 5 gives "id=5"; an id with no
        // matching row deletes nothing, and bean must be non-null because getId is called on it.
        db.delete(CountDownSQLiteOpenHelper.TABLE_NAME, CountDownSQLiteOpenHelper.COL_ID + "=" + bean.getId(), null);
        db.close();
    }


    /**
     * 更新
     *
     * @param context
     * @param name
     * @param time
     * @param bgColor 背景颜色索引
     * @param id      要更新的记录id
     */
    public static void update(Context context, String name, String time, int bgColor, int isReply, int isChineseCalendar, int
            isLeapMonthFlag, int id) {
        CountDownSQLiteOpenHelper helper = new CountDownSQLiteOpenHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(CountDownSQLiteOpenHelper.COL_NAME, name);
        values.put(CountDownSQLiteOpenHelper.COL_TIME, time);
        values.put(CountDownSQLiteOpenHelper.COL_BG_COLOR, bgColor);
        values.put(CountDownSQLiteOpenHelper.COL_IS_REPLY, isReply);
        values.put(CountDownSQLiteOpenHelper.COL_IS_CHINESE_CALENDAR, isChineseCalendar);
        values.put(CountDownSQLiteOpenHelper.COL_IS_LEAP_MONTH_FLAG, isLeapMonthFlag);
        // All six data columns are overwritten, not just changed ones, and the affected-row count
        // is ignored, so an unknown id updates zero rows without any signal.
        db.update(CountDownSQLiteOpenHelper.TABLE_NAME, values, CountDownSQLiteOpenHelper.COL_ID + "=" + id, null);
        db.close();
    }


    /**
     * 查询
     *
     * @param context
     * @return
     */
    public static List<CountDownBean> query(Context context) {
        List<CountDownBean> list = new ArrayList<>();
        CountDownSQLiteOpenHelper helper = new CountDownSQLiteOpenHelper(context);
        SQLiteDatabase db = helper.getReadableDatabase();
        String columns[] = new String[]{CountDownSQLiteOpenHelper.COL_ID, CountDownSQLiteOpenHelper.COL_NAME, CountDownSQLiteOpenHelper
                .COL_TIME, CountDownSQLiteOpenHelper.COL_BG_COLOR, CountDownSQLiteOpenHelper.COL_IS_REPLY,
                CountDownSQLiteOpenHelper.COL_IS_CHINESE_CALENDAR, CountDownSQLiteOpenHelper.COL_IS_LEAP_MONTH_FLAG};
        // No selection or ordering is given, so every row comes back in whatever order SQLite
        // yields; an empty table gives an empty list, never null.
        Cursor cursor = db.query(CountDownSQLiteOpenHelper.TABLE_NAME, columns, null, null, null, null, null);
        while (cursor.moveToNext()) {
            // Column indexes are looked up by name, so the order of the columns array does not
            // matter, but every name read here must appear in that array.
            int id = cursor.getInt(cursor.getColumnIndex(CountDownSQLiteOpenHelper.COL_ID));
            String name = cursor.getString(cursor.getColumnIndex(CountDownSQLiteOpenHelper.COL_NAME));
            String time = cursor.getString(cursor.getColumnIndex(CountDownSQLiteOpenHelper.COL_TIME));
            int bgColor = cursor.getInt(cursor.getColumnIndex(CountDownSQLiteOpenHelper.COL_BG_COLOR));

            int isReply = cursor.getInt(cursor.getColumnIndex(CountDownSQLiteOpenHelper.COL_IS_REPLY));
            int isChineseCalendar = cursor.getInt(cursor.getColumnIndex(CountDownSQLiteOpenHelper.COL_IS_CHINESE_CALENDAR));
            int isLeapMonthFlag = cursor.getInt(cursor.getColumnIndex(CountDownSQLiteOpenHelper.COL_IS_LEAP_MONTH_FLAG));
            // The argument order must match the CountDownBean constructor: isReply, then
            // isChineseCalendar, then isLeapMonthFlag.
            CountDownBean bean = new CountDownBean(id, name, time, bgColor, isReply, isChineseCalendar, isLeapMonthFlag);
            list.add(bean);
        }
        // The cursor is closed before the database, and the list holds only plain values, so it
        // stays usable after both are closed.
        cursor.close();
        db.close();
        return list;
    }


    /**
     * 关闭数据库
     */
    public static void closeDB(Context context) {
        // Opens the database through a new helper and closes it at once; the other methods already
        // close their own connections, so nothing from them is handed to this call.
        CountDownSQLiteOpenHelper helper = new CountDownSQLiteOpenHelper(context);
        SQLiteDatabase db = helper.getReadableDatabase();
        db.close();
    }
}
