package com.ralmetor.todo;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralmetor.todo.model.ToDoBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ToDoDBHelper {
    /**
     * Sets hour, minute, second and millisecond to zero in the default time zone and returns epoch
     * milliseconds, so any time during one day maps to the same value.
     */
    public static long getFirstTimeByDate(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    private static long getEndTimeByDate(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.MILLISECOND, 999);
        return cal.getTimeInMillis();
    }

    public static List<ToDoBean> queryAllPlanList(Date date) {
        long todayTime = getFirstTimeByDate(date);
        SQLiteDatabase db;
        List<ToDoBean> todoBeans = new ArrayList<>();
        TodoSQLiteOpenHelper helper = new TodoSQLiteOpenHelper();
        db = helper.getReadableDatabase();
        // Lists the items whose range covers the day. Both bounds are stored as midnights, so the
        // check is inclusive at each end: an item from Monday to Wednesday is listed on Monday,
        // Tuesday and Wednesday.
        Cursor cursor = db.query("tb_to_do",
                new String[]{"id", "name", "start_time", "end_time", "bgColor"},
                "start_time <= " + todayTime + " AND end_time >= " + todayTime, null, null, null, null);
        while (cursor.moveToNext()) {
            todoBeans.add(new ToDoBean(cursor.getInt(cursor.getColumnIndex("id")),
                    cursor.getString(cursor.getColumnIndex("name")),
                    cursor.getLong(cursor.getColumnIndex("start_time")),
                    cursor.getLong(cursor.getColumnIndex("end_time")),
                    cursor.getInt(cursor.getColumnIndex("bgColor"))));
        }
        cursor.close();
        db.close();
        return todoBeans;
    }

    public static void addToDo(String name, Date startTime, Date endTime, int bgColor) {
        SQLiteDatabase db;
        TodoSQLiteOpenHelper helper = new TodoSQLiteOpenHelper();
        db = helper.getReadableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", name);
        // Start and end are both stored as the midnight of their day, so any time of day is
        // dropped.
        contentValues.put("start_time", getFirstTimeByDate(startTime));
        contentValues.put("end_time", getFirstTimeByDate(endTime));
        contentValues.put("bgColor", bgColor);
        db.insert("tb_to_do", null, contentValues);

        db.close();
    }

    public static void deleteToDo(int id) {
        SQLiteDatabase db;
        TodoSQLiteOpenHelper helper = new TodoSQLiteOpenHelper();
        db = helper.getReadableDatabase();
        // The item's completion rows are removed as well, so its marks do not outlive it.
        db.delete("tb_to_do", "id = " + id, null);
        db.delete("tb_to_do_log", "todo_id = " + id, null);
        db.close();
    }

    public static void update(String name, Date startTime, Date endTime, int bgColor, int id) {
        SQLiteDatabase db;
        TodoSQLiteOpenHelper helper = new TodoSQLiteOpenHelper();
        db = helper.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("start_time", getFirstTimeByDate(startTime));
        values.put("end_time", getFirstTimeByDate(endTime));
        values.put("bgColor", bgColor);

        // Rewrites every stored field of the row with this id, normalizing the dates the same way
        // addToDo does.
        db.update("tb_to_do", values, "id=" + id, null);
        db.close();
    }

    public static boolean isFinish(Date date, int todoId) {
        long finishDateTime = getFirstTimeByDate(date);
        SQLiteDatabase db;
        TodoSQLiteOpenHelper helper = new TodoSQLiteOpenHelper();
        db = helper.getReadableDatabase();
        Cursor cursor = db.query("tb_to_do_log",
                new String[]{"id", "finish_time"},
                "todo_id = " + todoId + " AND finish_time = " + finishDateTime, null, null, null, null);
        // An item counts as finished when at least one log row exists for it at this day's
        // midnight.
        boolean isFinish = cursor.moveToNext();
        cursor.close();
        db.close();
        return isFinish;
    }

    public static void addToDoFinish(int todoId, Date date) {
        SQLiteDatabase db;
        TodoSQLiteOpenHelper helper = new TodoSQLiteOpenHelper();
        db = helper.getReadableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("todo_id", todoId);
        contentValues.put("finish_time", getFirstTimeByDate(date));
        // There is no check for an existing mark, so repeated calls add repeated rows. isFinish
        // still sees one finished day, and deleteToDoLog removes all of those rows at once.
        db.insert("tb_to_do_log", null, contentValues);
        db.close();
    }

    public static void deleteToDoLog(int todoId, Date date) {
        SQLiteDatabase db;
        TodoSQLiteOpenHelper helper = new TodoSQLiteOpenHelper();
        db = helper.getReadableDatabase();
        // Matches on the midnight value, so any time within the day clears that day's mark.
        db.delete("tb_to_do_log", "todo_id = " + todoId + " AND finish_time = " + getFirstTimeByDate(date), null);
        db.close();
    }

    public static void closeDB() {
        SQLiteDatabase db;
        TodoSQLiteOpenHelper helper = new TodoSQLiteOpenHelper();
        db = helper.getReadableDatabase();
        db.close();
    }
}
