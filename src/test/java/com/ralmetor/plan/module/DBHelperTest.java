/*
 * Checks DBHelper's rules on the app's starting database of four plans. The cases are signing
 * today or a past day, undoing, recomputing each plan's state from its newest sign day, querying
 * signs by date range, and adding and deleting plans. The plan helper looks up the plan by id in
 * the full list on every call, so each assertion reads the current stored row.
 */
package com.ralmetor.plan.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralmetor.common.Both;
import com.ralmetor.common.utils.TimeHelper;
import com.ralmetor.plan.module.common.bean.PlanBean;
import com.ralmetor.plan.module.common.bean.SignListBean;
import com.ralmetor.plan.module.common.util.DBHelper;
import com.ralmetor.plan.module.common.util.PlanSQLiteOpenHelper;
import com.ralmetor.plan.module.common.util.TimeTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.List;
import java.util.Map;

/** DBHelper's rules on the database the app creates (four plans, ids 1 to 4). */
@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    private static PlanBean plan(int id) {
        for (PlanBean plan : DBHelper.queryAllPlanList()) {
            if (plan.getId() == id) {
                return plan;
            }
        }
        // An unknown id fails the test instead of returning null.
        throw new AssertionError("no plan " + id);
    }

    private static Date day(String yyyyMMdd) {
        // The start of the day as a Date, parsed by TimeTool from yyyy-MM-dd.
        return new Date(TimeTool.dateToStamp(yyyyMMdd));
    }

    @Test
    public void signUnSignAndChangeSate() {
        String today = TimeTool.getTodayDate();
        // signToday returns the date string it stored, which is today's.
        assertEquals(today, DBHelper.signToday(0, 1));
        assertEquals(1, plan(1).getNumber());
        assertEquals(1, plan(1).getState());

        // a made-up past day counts, but leaves today's state alone
        DBHelper.sign(0, 2, "2020-01-01", true);
        assertEquals(1, plan(2).getNumber());
        assertEquals(0, plan(2).getState());
        // The totals come from plan 2's sign records.
        SignListBean signs = DBHelper.querySignByTaskId(2);
        assertEquals(1, signs.getTotalSignNum());
        assertEquals(1, signs.getAfterSignNum());

        // undo works only on today's check-in; otherwise nothing changes
        assertTrue(DBHelper.unSign(1, 1));
        assertEquals(0, plan(1).getNumber());
        assertEquals(0, plan(1).getState());
        assertEquals(0, DBHelper.querySignByTaskId(1).getTotalSignNum());
        // Plan 2's only sign is on 2020-01-01, not today, so unSign returns false and the counts
        // stay unchanged.
        assertFalse(DBHelper.unSign(1, 2));
        assertEquals(1, plan(2).getNumber());
        assertEquals(1, DBHelper.querySignByTaskId(2).getTotalSignNum());

        // changeState: a plan is checked in when its newest day is today, whatever the stored state
        DBHelper.signToday(0, 3);
        DBHelper.sign(1, 3, "2019-05-05", true);
        // Flips every stored state, so changeState must derive each state from the sign days
        // instead of keeping the column.
        new PlanSQLiteOpenHelper().getWritableDatabase().execSQL("UPDATE taskTable SET state = 1 - ifnull(state, 0)");
        DBHelper.changeState();
        assertEquals(0, plan(1).getState());
        assertEquals(0, plan(2).getState());
        // Plan 3 has today and an older day; its newest day is today, so it alone ends up checked
        // in.
        assertEquals(1, plan(3).getState());
        assertEquals(0, plan(4).getState());
    }

    @Test
    public void addPlanOrderAndTest() {
        DBHelper.signToday(0, 3);
        DBHelper.sign(1, 3, "2019-05-05", true);
        DBHelper.sign(0, 2, "2019-06-01", true);

        // querySignsBetween(start, end): the days in the range per plan, keyed by the day's first moment
        Map<Integer, Both<String, Map<Long, Both<Integer, Boolean>>>> may = DBHelper.querySignsBetween(day("2019-05-01"), day("2019-05-31"));
        // Only plan 3 has a sign in May 2019; plan 2's day on 2019-06-01 lies outside the range.
        assertEquals(1, may.size());
        assertEquals("跑步", may.get(3).getLeft());
        assertEquals(1, may.get(3).getRight().size());
        // The day made with sign(..., true) carries true; today's row from signToday carries
        // false.
        assertTrue(may.get(3).getRight().get(TimeHelper.getFirstTimeByDate(day("2019-05-05"))).getRight());
        Map<Long, Both<Integer, Boolean>> todays = DBHelper.querySignsBetween(new Date(), new Date()).get(3).getRight();
        assertFalse(todays.get(TimeHelper.getFirstTimeByDate(new Date())).getRight());
        assertTrue(DBHelper.querySignsBetween(day("2018-01-01"), day("2018-12-31")).isEmpty());

        // addPlan goes last; on an empty table it starts at 1
        DBHelper.addPlan("读书");
        List<PlanBean> plans = DBHelper.queryAllPlanList();
        // Four starting plans plus the new one: the new plan comes fifth, with order 5.
        assertEquals("读书", plans.get(4).getTaskName());
        assertEquals(5, plans.get(4).getOrder_index());
        for (PlanBean plan : plans) {
            DBHelper.deletePlan(plan.getId());
        }
        // After every plan is deleted, the range query finds nothing.
        assertTrue(DBHelper.querySignsBetween(day("2019-01-01"), new Date()).isEmpty());
        DBHelper.addPlan("A");
        DBHelper.addPlan("B");
        // On the emptied table the next plan gets order 1, and later plans follow after it.
        assertEquals(1, DBHelper.queryAllPlanList().get(0).getOrder_index());
        assertEquals("B", DBHelper.queryAllPlanList().get(1).getTaskName());
    }
}
