package com.ralmetor.plan.module.common.util;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.ralmetor.calendar_layout.CalendarUtil;
import com.ralmetor.common.Both;
import com.ralmetor.common.utils.LogHelper;
import com.ralmetor.common.utils.TimeHelper;
import com.ralmetor.plan.module.common.bean.IdAndTimeBean;
import com.ralmetor.plan.module.common.bean.PlanBean;
import com.ralmetor.plan.module.common.bean.SignBean;
import com.ralmetor.plan.module.common.bean.SignListBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DBHelper {
    public static List<PlanBean> queryAllPlanList() {
        List<PlanBean> planList = new ArrayList<>();

        PlanSQLiteOpenHelper planSQLiteOpenHelper = new PlanSQLiteOpenHelper();
        SQLiteDatabase database = planSQLiteOpenHelper.getReadableDatabase();

        String orderBy = "order_index ASC";
        Cursor cursor = database.query(PlanSQLiteOpenHelper.TABLE_TASK, new String[]{"id",
                "taskName", "number", "state", "order_index"}, null, null, null, null,
                orderBy);
        int i = 1;
        while (cursor.moveToNext()) {
            PlanBean planBean = new PlanBean(i, cursor.getInt(cursor.getColumnIndex("id")),
                    cursor.getString(cursor.getColumnIndex("taskName")),
                    cursor.getInt(cursor.getColumnIndex("number")),
                    cursor.getInt(cursor.getColumnIndex("state")),
                    cursor.getInt(cursor.getColumnIndex("order_index")));
            planList.add(planBean);
            i++;
        }

        cursor.close();
        database.close();
        return planList;
    }

    public static SignListBean querySignByTaskId(int taskId) {
        List<SignBean> timeList = new ArrayList<>();
        int totalSignNum = 0;
        int afterSignNum = 0;

        PlanSQLiteOpenHelper planSQLiteOpenHelper = new PlanSQLiteOpenHelper();
        SQLiteDatabase database = planSQLiteOpenHelper.getReadableDatabase();

        Cursor cursor = database.query(PlanSQLiteOpenHelper.TABLE_TIME, new String[]{"id",
                "taskId", "time", "after_sign_flag"}, "taskId = ?", new String[]{taskId + ""},
                null, null, null);
        while (cursor.moveToNext()) {
            String time = cursor.getString(cursor.getColumnIndex("time"));
            boolean after_sign_flag = cursor.getInt(cursor.getColumnIndex("after_sign_flag")) == 1;
            timeList.add(new SignBean(time, after_sign_flag));
            totalSignNum++;
            if (after_sign_flag) {
                afterSignNum++;
            }
        }
        cursor.close();
        database.close();
        return new SignListBean(totalSignNum, afterSignNum, timeList);
    }

    public static void updatePlanName(int planId, String newPlanName) {
        PlanSQLiteOpenHelper planSQLiteOpenHelper = new PlanSQLiteOpenHelper();
        SQLiteDatabase database = planSQLiteOpenHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("taskName", newPlanName);
        database.update(PlanSQLiteOpenHelper.TABLE_TASK, values, "id=" + planId, null);

        database.close();
    }

    public static void deletePlan(int planId) {
        PlanSQLiteOpenHelper planSQLiteOpenHelper = new PlanSQLiteOpenHelper();
        SQLiteDatabase database = planSQLiteOpenHelper.getWritableDatabase();
        database.delete(PlanSQLiteOpenHelper.TABLE_TASK, "id=" + planId, null);
        database.delete(PlanSQLiteOpenHelper.TABLE_TIME, "taskId=" + planId, null);
        database.close();
    }

    public static void updatePlanOrderIndex(List<PlanBean> planList) {
        PlanSQLiteOpenHelper planSQLiteOpenHelper = new PlanSQLiteOpenHelper();
        SQLiteDatabase database = planSQLiteOpenHelper.getWritableDatabase();
        for (PlanBean planBean : planList) {
            ContentValues values = new ContentValues();
            values.put("order_index", planBean.getOrder_index());
            database.update(PlanSQLiteOpenHelper.TABLE_TASK, values, String.format("id=%s", planBean.getId()), null);
        }
        database.close();
    }

    public static void changeState() {
        long startTime = System.currentTimeMillis();
        List<IdAndTimeBean> idAndTimeList = new ArrayList<>();
        String todayDate = TimeTool.getTodayDate();

        PlanSQLiteOpenHelper planSQLiteOpenHelper = new PlanSQLiteOpenHelper();
        SQLiteDatabase database = planSQLiteOpenHelper.getReadableDatabase();
        Cursor cursor = database.rawQuery(" SELECT x.id, y.time FROM taskTable x left join timeTable y on x.id = y.taskId "
                , null);
        while (cursor.moveToNext()) {
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            String time = cursor.getString(cursor.getColumnIndex("time"));
            idAndTimeList.add(new IdAndTimeBean(id, time));
        }
        // 每个任务只保留最近一次的打卡日期
        Map<Integer, String> idAndTimeMap = new HashMap<>();
        for (IdAndTimeBean idAndTimeBean : idAndTimeList) {
            String time = idAndTimeMap.get(idAndTimeBean.getTaskId());
            if (time == null || time.equals("")) {
                idAndTimeMap.put(idAndTimeBean.getTaskId(), idAndTimeBean.getTime());
            } else {
                long stamp1 = TimeTool.dateToStamp(time);
                long stamp2 = TimeTool.dateToStamp(idAndTimeBean.getTime());
                if (stamp2 > stamp1) {
                    idAndTimeMap.put(idAndTimeBean.getTaskId(), idAndTimeBean.getTime());
                }
            }
        }
        for (Map.Entry<Integer, String> entry : idAndTimeMap.entrySet()) {
            Integer taskId = entry.getKey();
            String lastTime = entry.getValue();
            if (!TextUtils.isEmpty(lastTime) && lastTime.equals(todayDate)) {
                LogHelper.e("ATU", "任务ID:" + taskId + "->>打开时间:" + lastTime + "已打卡");
                database.execSQL("UPDATE taskTable SET state=1 where id=" + taskId);
            } else {
                LogHelper.e("ATU", "任务ID:" + taskId + "->>打开时间:" + lastTime + "未打卡");
                database.execSQL("UPDATE taskTable SET state=0 where id=" + taskId);
            }
        }
        LogHelper.e("ATU", "用时" + (System.currentTimeMillis() - startTime) + "s");
        cursor.close();
        database.close();
    }

    public static void addPlan(String name) {
        PlanSQLiteOpenHelper planSQLiteOpenHelper = new PlanSQLiteOpenHelper();
        SQLiteDatabase database = planSQLiteOpenHelper.getWritableDatabase();

        String sql = "insert into taskTable(taskName,number,state,order_index) values(?,0,0,(select case when max(order_index) IS NULL then '1' else max(order_index)+1 end from taskTable)) ";
        database.execSQL(sql, new Object[]{name});
        database.close();
    }

    public static String signToday(int taskNumber, int id) {
        return sign(taskNumber, id, TimeTool.getTodayDate(), false);
    }

    public static String sign(int taskNumber, int id, String date, boolean after_sign_flag) {
        PlanSQLiteOpenHelper planSQLiteOpenHelper = new PlanSQLiteOpenHelper();
        SQLiteDatabase database = planSQLiteOpenHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("number", ++taskNumber);
        if (!after_sign_flag) {
            values.put("state", 1);
        }
        database.update(PlanSQLiteOpenHelper.TABLE_TASK, values, "id=" + id, null);
        ContentValues valuesTime = new ContentValues();
        valuesTime.put("time", date);
        valuesTime.put("taskId", id);
        if (after_sign_flag) {
            valuesTime.put("after_sign_flag", 1);
        }
        database.insert(PlanSQLiteOpenHelper.TABLE_TIME, null, valuesTime);
        database.close();
        return date;
    }

    public static boolean unSign(int number, int id) {
        boolean result = false;
        PlanSQLiteOpenHelper planSQLiteOpenHelper = new PlanSQLiteOpenHelper();
        SQLiteDatabase database = planSQLiteOpenHelper.getWritableDatabase();

        database.beginTransaction();
        ContentValues values = new ContentValues();
        values.put("number", --number);
        values.put("state", 0);
        database.update(PlanSQLiteOpenHelper.TABLE_TASK, values, "id=" + id, null);
        int count = database.delete(PlanSQLiteOpenHelper.TABLE_TIME, "taskId=" + id + " AND time='" + TimeTool.getTodayDate() + "'", null);
        LogHelper.e("ATU", "删除结果为" + count);
        // 只有删除了今天的打卡记录才提交事务
        if (count > 0) {
            database.setTransactionSuccessful();
            result = true;
        }
        database.endTransaction();
        database.close();
        return result;
    }

    public static void closeDB() {
        PlanSQLiteOpenHelper planSQLiteOpenHelper = new PlanSQLiteOpenHelper();
        SQLiteDatabase database = planSQLiteOpenHelper.getReadableDatabase();
        database.close();
    }

    /**
     * 统计start到end（含）之间的打卡：key为计划id，left为计划名，right的key为当天零点时间，
     * 值的left为星期，right为是否补打卡
     */
    public static Map<Integer, Both<String, Map<Long, Both<Integer, Boolean>>>> querySignsBetween(Date start, Date end) {
        Map<Integer, Both<String, Map<Long, Both<Integer, Boolean>>>> result = new HashMap<>();

        PlanSQLiteOpenHelper planSQLiteOpenHelper = new PlanSQLiteOpenHelper();
        SQLiteDatabase database = planSQLiteOpenHelper.getReadableDatabase();
        Cursor cursor = database.rawQuery("SELECT x.id, x.taskName, y.time, y.after_sign_flag FROM taskTable x join timeTable y on x.id = y.taskId where y.time >= ? and y.time <= ?",
                new String[]{TimeHelper.showTime(start), TimeHelper.showTime(end)});
        while (cursor.moveToNext()) {
            int id = cursor.getInt(0);
            Both<String, Map<Long, Both<Integer, Boolean>>> plan = result.get(id);
            if (plan == null) {
                plan = new Both<String, Map<Long, Both<Integer, Boolean>>>(cursor.getString(1), new HashMap<Long, Both<Integer, Boolean>>());
                result.put(id, plan);
            }
            Date day = new Date(TimeTool.dateToStamp(cursor.getString(2)));
            plan.getRight().put(TimeHelper.getFirstTimeByDate(day), new Both<>(CalendarUtil.getDayOfWeek(day), cursor.getInt(3) == 1));
        }
        cursor.close();
        database.close();
        return result;
    }
}
