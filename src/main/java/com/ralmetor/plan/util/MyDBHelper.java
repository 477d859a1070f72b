/*
 * Defines plan.db with a table of plans (taskTable) and a table of check-ins (timeTable). In
 * timeTable, taskId holds a taskTable id and time holds a dash-separated year-month-day text.
 * SQLiteOpenHelper runs onCreate only when the file does not exist yet, on the first
 * getReadableDatabase or getWritableDatabase call, so the four seeded plans are inserted once per
 * install.
 */
package com.ralmetor.plan.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyDBHelper extends SQLiteOpenHelper {
    public static final int VERSION = 1;
    public static final String DATABASE_NAME="plan.db";
    public static final String TABLE_TASK = "taskTable";
    public static final String TABLE_TIME = "timeTable";


    public MyDBHelper(Context context)
    {
        super(context,DATABASE_NAME,null,VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        //创建taskTable表
        String createTaskTableSql="CREATE TABLE "+TABLE_TASK+
                "(id INTEGER PRIMARY KEY AUTOINCREMENT,"+
                "taskName VARCHAR,"+
                "number INTEGER,"+
                "state INTEGER"+
                ");";
        db.execSQL(createTaskTableSql);

        //创建timeTable表
        String createTimeTableSql="CREATE TABLE "+TABLE_TIME+
                "(id INTEGER PRIMARY KEY AUTOINCREMENT,"+
                "taskId INTEGER,"+
                "time VARCHAR"+
                ");";
        db.execSQL(createTimeTableSql);

        //插入初始数据
        ContentValues values1 = new ContentValues();
        // Ids 1–4 are given explicitly. AUTOINCREMENT then continues from the largest id, so a
        // later plan inserted without an id gets id 5.
        values1.put("id", 1);
        values1.put("taskName","编程");
        values1.put("number", 0);
        values1.put("state", 0);
        db.insert(TABLE_TASK,null,values1);

        ContentValues values2 = new ContentValues();
        values2.put("id", 2);
        values2.put("taskName","玩臂力棒");
        values2.put("number", 0);
        values2.put("state", 0);
        db.insert(TABLE_TASK,null,values2);

        ContentValues values3 = new ContentValues();
        values3.put("id", 3);
        values3.put("taskName","跑步");
        values3.put("number", 0);
        values3.put("state", 0);
        db.insert(TABLE_TASK,null,values3);

        ContentValues values4 = new ContentValues();
        values4.put("id", 4);
        values4.put("taskName","背单词");
        values4.put("number", 0);
        values4.put("state", 0);
        db.insert(TABLE_TASK,null,values4);

    }

    /**
     * Runs only when VERSION is higher than the version recorded in an existing plan.db, so at
     * VERSION 1 it is not reached.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db , int oldVersion, int newVersion)
    {

    }

}
