package com.ralmetor.todo.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralmetor.common.component_service.base.PluginManager;
import com.ralmetor.common.utils.LogHelper;
import com.ralmetor.todo.component_service.IToDoPlugin;

/**
 *
 *  创建初始化数据库
 */

public class TodoSQLiteOpenHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "db_to_do.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade, which only logs, so the existing tables
     * keep their schema.
     */
    private static final int VERSION = 1;

    public static final String TABLE_NAME = "tb_to_do";

    public static final String COL_ID = "id";
    public static final String COL_NAME = "name";
    public static final String COL_START_TIME = "start_time";
    public static final String COL_END_TIME = "end_time";

    public static final String COL_BG_COLOR = "bgColor";//背景色

    public static final String LOG_TABLE_NAME = "tb_to_do_log";
    /**
     * Both tables name their key column id, and each table has its own key sequence.
     */
    public static final String LOG_COL_ID = "id";
    public static final String LOG_COL_TODO_ID = "todo_id";
    public static final String LOG_COL_FINISH_TIME = "finish_time";
    public TodoSQLiteOpenHelper() {
        this(PluginManager.service(IToDoPlugin.class).getApplication().getApplicationContext());
    }

    public TodoSQLiteOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {//首次创建
        // Times are INTEGER columns holding the long values from TimeHelper.getFirstTimeByDate.
        String createTableSql = "CREATE TABLE " + TABLE_NAME + "(" +
                COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                COL_NAME + " VARCHAR(100)," +
                COL_START_TIME + " INTEGER," +
                COL_END_TIME + " INTEGER," +
                COL_BG_COLOR + " INTEGER);";
        db.execSQL(createTableSql);
        String createLogTableSql = "CREATE TABLE " + LOG_TABLE_NAME + "(" +
                LOG_COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                LOG_COL_TODO_ID + " INTEGER," +
                LOG_COL_FINISH_TIME + " INTEGER);";
        db.execSQL(createLogTableSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {//版本升级
        LogHelper.e("ATU", "db onUpgrade");

    }
}
