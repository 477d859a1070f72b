/*
 * Defines and creates the to-do module's SQLite database, which holds two tables: to-do items, and
 * a log whose rows point to a to-do by its id and record a finish time. The framework runs
 * onCreate once, the first time the database file is opened, and creates both tables there. Column
 * and table names are public constants so that other code can build queries from them. onUpgrade
 * only writes a log message and changes no tables.
 */
package com.ralmetor.todo;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralmetor.common.component_service.base.PluginManager;
import com.ralmetor.common.utils.LogHelper;
import com.ralmetor.todo.component_service.IToDoPlugin;

/**
 * <pre>
 * desc   : todo创建数据库
 * </pre>
 */
public class TodoSQLiteOpenHelper extends SQLiteOpenHelper {

    public static final String TABLE_NAME = "tb_to_do";
    public static final String COL_ID = "id";
    public static final String COL_NAME = "name";
    public static final String COL_START_TIME = "start_time";
    public static final String COL_END_TIME = "end_time";
    public static final String COL_BG_COLOR = "bgColor";


    public static final String LOG_TABLE_NAME = "tb_to_do_log";
    public static final String LOG_COL_ID = "id";
    public static final String LOG_COL_TODO_ID = "todo_id";
    public static final String LOG_COL_FINISH_TIME = "finish_time";

    private static final String DATABASE_NAME = "db_to_do.db";
    /**
     * The framework compares this value with the version stored in the file and calls onUpgrade
     * when this value is higher.
     */
    private static final int VERSION = 1;

    public TodoSQLiteOpenHelper() {
        this(PluginManager.service(IToDoPlugin.class).getApplication().getApplicationContext());
    }

    public TodoSQLiteOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_NAME + "("
                + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + COL_NAME + " VARCHAR(100),"
                + COL_START_TIME + " INTEGER,"
                + COL_END_TIME + " INTEGER,"
                + COL_BG_COLOR + " INTEGER);");
        // The to-do id column has no foreign-key constraint, so the database does not remove log
        // rows when their to-do is deleted.
        db.execSQL("CREATE TABLE " + LOG_TABLE_NAME + "("
                + LOG_COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + LOG_COL_TODO_ID + " INTEGER,"
                + LOG_COL_FINISH_TIME + " INTEGER);");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogHelper.e("TodoDb", "db onUpgrade");
    }
}
