package com.ralmetor.todo.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralmetor.common.utils.TimeHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 *
 *  待办事项相关的操作
 */

public class ToDoDBHelper {

    /**
     * 查询本月的所有计划item
     */
    public static List<ToDoBean> queryAllPlanList(int year, int month) {

        // Both bounds go through getFirstTimeByDate, like the stored start and end times, so the
        // comparisons below work on the same kind of value.
        long firstTime = TimeHelper.getFirstTimeByDate(TimeHelper.getFirstDayOfMonth(year, month));
        long lastTime = TimeHelper.getFirstTimeByDate(TimeHelper.getLastDayOfMonth(year, month));

        List<ToDoBean> toDoBeanList = new ArrayList<>();

        TodoSQLiteOpenHelper helper = new TodoSQLiteOpenHelper();
        SQLiteDatabase database = helper.getReadableDatabase();

        //start_time > last_time OR end_time < first_time
        String where = "not(" + TodoSQLiteOpenHelper.COL_START_TIME + " > " + lastTime + " OR " + TodoSQLiteOpenHelper.COL_END_TIME + " < " + firstTime + ")";


        // The filter keeps a row unless it lies wholly after the month or wholly before it, which
        // is start_time <= lastTime AND end_time >= firstTime. For example, a to-do running from
        // the 25th of the previous month to the 1st of this one has end_time equal to firstTime,
        // so it is kept.
        Cursor cursor = database.query(TodoSQLiteOpenHelper.TABLE_NAME,
                new String[]{TodoSQLiteOpenHelper.COL_ID, TodoSQLiteOpenHelper.COL_NAME, TodoSQLiteOpenHelper.COL_START_TIME, TodoSQLiteOpenHelper.COL_END_TIME, TodoSQLiteOpenHelper.COL_BG_COLOR},
                where, null, null, null, null);


        while (cursor.moveToNext()) {
            toDoBeanList.add(new ToDoBean(
                    cursor.getInt(cursor.getColumnIndex(TodoSQLiteOpenHelper.COL_ID)),
                    cursor.getString(cursor.getColumnIndex(TodoSQLiteOpenHelper.COL_NAME)),
                    cursor.getLong(cursor.getColumnIndex(TodoSQLiteOpenHelper.COL_START_TIME)),
                    cursor.getLong(cursor.getColumnIndex(TodoSQLiteOpenHelper.COL_END_TIME)),
                    cursor.getInt(cursor.getColumnIndex(TodoSQLiteOpenHelper.COL_BG_COLOR))));
        }

        // The cursor is closed before the database it reads from.
        cursor.close();
        database.close();
        return toDoBeanList;
    }

    /**
     * 查询当前日期的计划item
     */
    public static List<ToDoBean> queryAllPlanList(Date date) {
        // A to-do is returned when this day value lies between its start and end inclusive, so a
        // one-day to-do whose start equals its end matches its own day.
        long firstTime = TimeHelper.getFirstTimeByDate(date);

        List<ToDoBean> toDoBeanList = new ArrayList<>();

        TodoSQLiteOpenHelper helper = new TodoSQLiteOpenHelper();
        SQLiteDatabase database = helper.getReadableDatabase();

        Cursor cursor = database.query(TodoSQLiteOpenHelper.TABLE_NAME,
                new String[]{TodoSQLiteOpenHelper.COL_ID, TodoSQLiteOpenHelper.COL_NAME, TodoSQLiteOpenHelper.COL_START_TIME, TodoSQLiteOpenHelper.COL_END_TIME, TodoSQLiteOpenHelper.COL_BG_COLOR},
                TodoSQLiteOpenHelper.COL_START_TIME + " <= " + firstTime + " AND " + TodoSQLiteOpenHelper.COL_END_TIME + " >= " + firstTime,
                null, null, null, null);


        while (cursor.moveToNext()) {
            toDoBeanList.add(new ToDoBean(
                    cursor.getInt(cursor.getColumnIndex(TodoSQLiteOpenHelper.COL_ID)),
                    cursor.getString(cursor.getColumnIndex(TodoSQLiteOpenHelper.COL_NAME)),
                    cursor.getLong(cursor.getColumnIndex(TodoSQLiteOpenHelper.COL_START_TIME)),
                    cursor.getLong(cursor.getColumnIndex(TodoSQLiteOpenHelper.COL_END_TIME)),
                    cursor.getInt(cursor.getColumnIndex(TodoSQLiteOpenHelper.COL_BG_COLOR))));
        }

        cursor.close();
        database.close();
        return toDoBeanList;

    }

    /**
     * 添加todo
     */
    public static void addToDo(String name, Date startDate, Date endDate, int bgColor) {
        TodoSQLiteOpenHelper helper = new TodoSQLiteOpenHelper();
        SQLiteDatabase database = helper.getReadableDatabase();

        ContentValues values = new ContentValues();
        values.put(TodoSQLiteOpenHelper.COL_NAME, name);
        // Start and end are stored through the same conversion the queries apply, keeping stored
        // and searched values comparable.
        values.put(TodoSQLiteOpenHelper.COL_START_TIME, TimeHelper.getFirstTimeByDate(startDate));
        values.put(TodoSQLiteOpenHelper.COL_END_TIME, TimeHelper.getFirstTimeByDate(endDate));
        values.put(TodoSQLiteOpenHelper.COL_BG_COLOR, bgColor);

        // The id column is left out so the AUTOINCREMENT primary key assigns it.
        database.insert(TodoSQLiteOpenHelper.TABLE_NAME, null, values);
        database.close();
    }

    /**
     * 删除todo
     */
    public static void deleteToDo(int id) {
        TodoSQLiteOpenHelper helper = new TodoSQLiteOpenHelper();
        SQLiteDatabase database = helper.getReadableDatabase();
        // The to-do row goes first, then every log row that points at it. The log table declares
        // no foreign key, so without the second delete its finish records would stay behind.
        database.delete(TodoSQLiteOpenHelper.TABLE_NAME, TodoSQLiteOpenHelper.COL_ID + " = " + id, null);
        database.delete(TodoSQLiteOpenHelper.LOG_TABLE_NAME, TodoSQLiteOpenHelper.LOG_COL_TODO_ID + " = " + id, null);
        database.close();

    }

    /**
     * 更新todo
     */
    public static void update(String name, Date startDate, Date endDate, int bgColor, int id) {
        TodoSQLiteOpenHelper helper = new TodoSQLiteOpenHelper();
        SQLiteDatabase database = helper.getReadableDatabase();

        ContentValues values = new ContentValues();
        values.put(TodoSQLiteOpenHelper.COL_NAME, name);
        values.put(TodoSQLiteOpenHelper.COL_START_TIME, TimeHelper.getFirstTimeByDate(startDate));
        values.put(TodoSQLiteOpenHelper.COL_END_TIME, TimeHelper.getFirstTimeByDate(endDate));
        values.put(TodoSQLiteOpenHelper.COL_BG_COLOR, bgColor);

        // Only the row whose id matches is rewritten, and all four data columns are replaced, so
        // callers must pass the unchanged values as well.
        database.update(TodoSQLiteOpenHelper.TABLE_NAME, values, "id=" + id, null);

        database.close();
    }

    /**
     * 根据日期和Todo的ID查询是否有执行记录
     */
    public static boolean isFinish(Date date, int todoId) {

        long firstTime = TimeHelper.getFirstTimeByDate(date);
        TodoSQLiteOpenHelper helper = new TodoSQLiteOpenHelper();
        SQLiteDatabase database = helper.getReadableDatabase();

        Cursor cursor = database.query(TodoSQLiteOpenHelper.LOG_TABLE_NAME,
                new String[]{TodoSQLiteOpenHelper.LOG_COL_ID, TodoSQLiteOpenHelper.LOG_COL_FINISH_TIME},
                TodoSQLiteOpenHelper.LOG_COL_TODO_ID + " = " + todoId + " AND " + TodoSQLiteOpenHelper.LOG_COL_FINISH_TIME + " = " + firstTime,
                null, null, null, null);
        // moveToNext is true when at least one row matched, so duplicate log rows still give true.
        boolean isExist = cursor.moveToNext();
        cursor.close();
        database.close();
        return isExist;
    }

    /**
     * 添加todo执行日志
     */
    public static void addToDoFinish(int todoId, Date date) {
        TodoSQLiteOpenHelper helper = new TodoSQLiteOpenHelper();
        SQLiteDatabase database = helper.getReadableDatabase();

        ContentValues values = new ContentValues();
        values.put(TodoSQLiteOpenHelper.LOG_COL_TODO_ID, todoId);
        values.put(TodoSQLiteOpenHelper.LOG_COL_FINISH_TIME, TimeHelper.getFirstTimeByDate(date));

        // Nothing checks for an existing row, so calling this twice for the same day stores two
        // log rows.
        database.insert(TodoSQLiteOpenHelper.LOG_TABLE_NAME, null, values);
        database.close();

    }

    /**
     * 根据todo的ID和任意时间删除这一天的执行记录
     */
    public static void deleteToDoLog(int todoId, Date date) {
        TodoSQLiteOpenHelper helper = new TodoSQLiteOpenHelper();
        SQLiteDatabase database = helper.getReadableDatabase();

        long finishTime = TimeHelper.getFirstTimeByDate(date);
        // Removes every log row of that to-do with the same day value, duplicates included.
        database.delete(TodoSQLiteOpenHelper.LOG_TABLE_NAME,
                TodoSQLiteOpenHelper.LOG_COL_TODO_ID + " = " + todoId + " AND " + TodoSQLiteOpenHelper.LOG_COL_FINISH_TIME + " = " + finishTime, null);
        database.close();
    }

    /**
     * Opens the database through a fresh helper and closes it at once.
     */
    public static void closeDB() {
        TodoSQLiteOpenHelper helper = new TodoSQLiteOpenHelper();
        SQLiteDatabase database = helper.getReadableDatabase();
        database.close();
    }

}
