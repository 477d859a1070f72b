package com.ralmetor.plan.module.common.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralmetor.plan.framework.base.AppClient;

public class PlanSQLiteOpenHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "plan.db";

    public static final String TABLE_TASK = "taskTable";
    public static final String TABLE_TIME = "timeTable";

    //数据库版本，如需更改数据库表结构，更新此版本即可，升级方法在onUpgrade()中定义
    private static final int VERSION = 3;


    private PlanSQLiteOpenHelper(Context context) {
        //CursorFactory设置为null，使用默认值
        super(context, DATABASE_NAME, null, VERSION);
    }

    public PlanSQLiteOpenHelper() {
        this(AppClient.getInstance().mBaseContext);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // 数据库第一次被创建时onCreate会被调用
        db.execSQL("CREATE TABLE " + TABLE_TASK + "(id INTEGER PRIMARY KEY AUTOINCREMENT,taskName VARCHAR,number INTEGER,state INTEGER,order_index INTEGER);");
        db.execSQL("CREATE TABLE " + TABLE_TIME + "(id INTEGER PRIMARY KEY AUTOINCREMENT,taskId INTEGER," +
                "after_sign_flag INTEGER default 0,time VARCHAR);");


        ContentValues contentValues = new ContentValues();
        contentValues.put("id", 1);
        contentValues.put("taskName", "编程");
        contentValues.put("number", 0);
        contentValues.put("state", 0);
        contentValues.put("order_index", 1);
        db.insert(TABLE_TASK, null, contentValues);

        ContentValues cv2 = new ContentValues();
        cv2.put("id", 2);
        cv2.put("taskName", "玩臂力棒");
        cv2.put("number", 0);
        cv2.put("state", 0);
        cv2.put("order_index", 2);
        db.insert(TABLE_TASK, null, cv2);

        ContentValues cv3 = new ContentValues();
        cv3.put("id", 3);
        cv3.put("taskName", "跑步");
        cv3.put("number", 0);
        cv3.put("state", 0);
        cv3.put("order_index", 3);
        db.insert(TABLE_TASK, null, cv3);

        ContentValues cv4 = new ContentValues();
        cv4.put("id", 4);
        cv4.put("taskName", "背单词");
        cv4.put("number", 0);
        cv4.put("state", 0);
        cv4.put("order_index", 4);
        db.insert(TABLE_TASK, null, cv4);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < 2) {
            db.execSQL("alter table " + TABLE_TASK + " add column order_index INTEGER");
            db.execSQL("update " + TABLE_TASK + " set order_index = id");
        }
        // 如需更新数据库表结构，在此添加判断
        if (oldVersion < 3) {
            db.execSQL("alter table " + TABLE_TIME + " add column after_sign_flag INTEGER default 0");
        }
    }
}
