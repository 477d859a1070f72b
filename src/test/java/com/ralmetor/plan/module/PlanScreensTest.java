/*
 * These tests drive the plan module's screens under Robolectric. Each test starts a screen through
 * its Companion.actionStart from a bare host activity. The started helper then takes the recorded
 * intent, builds that activity with it and drains the main looper. Assertions read view text,
 * dialogs and toasts, and cross-check what the screens wrote through DBHelper. No test seeds plans
 * itself, so the counts, names and order asserted, such as four plans in the ranking test, come
 * from the database as the app leaves it.
 */
package com.ralmetor.plan.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ralmetor.plan.R;
import com.ralmetor.plan.module.about.AboutActivity;
import com.ralmetor.plan.module.common.bean.PlanBean;
import com.ralmetor.plan.module.common.util.DBHelper;
import com.ralmetor.plan.module.plan_note.AddNoteActivity;
import com.ralmetor.plan.module.plan_rank.RankPlanActivity;
import com.ralmetor.plan.module.plan_sign_info.TimeActivity;
import com.ralmetor.plan.module.statistics.PlanStatisticsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** The plan app's screens, started as their callers start them, on the database the app fills. */
@RunWith(RobolectricTestRunner.class)
public class PlanScreensTest {

    /**
     * The Robolectric application; its shadow queues every activity start, and started pops from
     * that queue.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A plain activity, driven through setup(), used only as the context handed to each
     * actionStart.
     */
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    /** The activity the last actionStart asked for, created and shown. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T started(Class<T> cls) {
        // Taking the next started intent removes it from the queue, so each call consumes exactly
        // one start. If nothing was started, the intent is null and the next line fails.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // Building the activity from the caller's intent gives it the same extras the caller put
        // in.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Runs work the screen posted during setup, so list, calendar and text fills are done
        // before any assertion reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Casts to TextView, so an id naming any other kind of view throws.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Scanning starts at adapter position 7, so the first seven cells are never matched, and the
     * first later cell whose day text equals day exactly wins. The loop has no bound and ends only
     * by returning, so a day no cell shows runs off the adapter and fails there.
     */
    private static View dayCell(Activity a, String day) {
        GridView grid = a.findViewById(R.id.gv_calendar);
        for (int i = 7; ; i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            if (day.equals(((TextView) cell.findViewById(R.id.tv_calendar_day)).getText().toString())) {
                return cell;
            }
        }
    }

    /**
     * Names come in the order queryAllPlanList returns them, which the ranking test reads as the
     * saved order.
     */
    private static List<String> planNames() {
        List<String> names = new ArrayList<>();
        for (PlanBean plan : DBHelper.queryAllPlanList()) {
            names.add(plan.getTaskName());
        }
        return names;
    }

    @Test
    public void planDetailChecksInAPastDayOpensItsNoteAndRenames() {
        TimeActivity.Companion.actionStart(host, 1, "编程");
        TimeActivity a = started(TimeActivity.class);
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1; March 2024 renders as "2024年03月".
        String thisMonth = String.format("%d年%02d月", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
        assertEquals(thisMonth, text(a, R.id.tv_current_time));
        assertEquals("已坚持0天(补打卡0天)", text(a, R.id.tv_totalDay));

        // The test moves its own calendar back in step with the screen, so the heading check and
        // the note date below use the same month; Calendar.add carries January back to December of
        // the year before.
        a.findViewById(R.id.tv_last_month).performClick();
        c.add(Calendar.MONTH, -1);
        assertEquals(String.format("%d年%02d月", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1), text(a, R.id.tv_current_time));
        // Tapping day 1 of a past month asks for confirmation; confirming records it as a make-up
        // check-in, so both counts in the total text go to 1.
        dayCell(a, "1").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.deletedialog_btn_confirm).performClick();
        assertEquals("已坚持1天(补打卡1天)", text(a, R.id.tv_totalDay));
        // a made-up day does not check the plan in today
        assertEquals(0, DBHelper.queryAllPlanList().get(0).getState());

        // a checked-in day opens its note
        dayCell(a, "1").performClick();
        // The same day, now checked in, starts the note screen instead of opening the dialog
        // again.
        Intent note = shadowOf(app).getNextStartedActivity();
        assertEquals(AddNoteActivity.class.getName(), note.getComponent().getClassName());
        // KEY_TIME carries the tapped date as year-month-day with zero padding, for example
        // "2024-02-01" when the shown month is February 2024.
        assertEquals(String.format("%d-%02d-01", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1), note.getStringExtra("KEY_TIME"));

        // One month forward brings the heading back to the current month.
        a.findViewById(R.id.tv_next_month).performClick();
        assertEquals(thisMonth, text(a, R.id.tv_current_time));

        // The title bar's right button opens the rename dialog; confirming writes the new name to
        // the database and to the bar title.
        a.findViewById(R.id.bar_right_btn).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.mydialog_edit_content)).setText("读书");
        rename.findViewById(R.id.mydialog_btn_confirm).performClick();
        assertEquals("读书", DBHelper.queryAllPlanList().get(0).getTaskName());
        assertEquals("读书", text(a, R.id.bar_title));
    }

    @Test
    public void dayNoteRefusesEmptyTextSavesAndReadsBack() {
        // Granted before the start, so the note activity is created with both storage permissions
        // already held.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        AddNoteActivity.Companion.actionStart(host, "编程", 1, "2024-03-05");
        // Peeking leaves the intent queued for started() and keeps a copy, so the screen can be
        // rebuilt below with the same plan and date.
        Intent intent = shadowOf(app).peekNextStartedActivity();
        AddNoteActivity a = started(AddNoteActivity.class);
        assertEquals("编程", text(a, R.id.tv_title));
        assertEquals("2024-03-05", text(a, R.id.bar_title));

        // Saving with an empty text only shows a toast and leaves the screen open.
        a.findViewById(R.id.bar_right_btn).performClick();
        assertEquals("文本内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        ((EditText) a.findViewById(R.id.edit_content)).setText("跑了5公里");
        // With text present, saving toasts success and finishes the activity.
        a.findViewById(R.id.bar_right_btn).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());

        // A fresh activity on the same intent must load the note just saved for that plan and
        // date.
        AddNoteActivity again = Robolectric.buildActivity(AddNoteActivity.class, intent).setup().get();
        assertEquals("跑了5公里", text(again, R.id.edit_content));
    }

    @Test
    public void rankingSavesTheDraggedOrder() throws Exception {
        RankPlanActivity.Companion.actionStart(host);
        RankPlanActivity a = started(RankPlanActivity.class);
        RecyclerView list = a.findViewById(R.id.rv_card);
        // Four rows are expected from the database as the app fills it.
        assertEquals(4, list.getAdapter().getItemCount());

        // long press and drag the first plan onto the third
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        // ItemTouchHelper attaches itself as an item decoration, so decoration 0 is taken to be
        // the helper.
        ItemTouchHelper.Callback drag = (ItemTouchHelper.Callback) callback.get(list.getItemDecorationAt(0));
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        // Select, move onto position 2, then clear: the same callback sequence a long-press drag
        // goes through, so whatever the adapter does on drop runs too.
        drag.onSelectedChanged(first, ItemTouchHelper.ACTION_STATE_DRAG);
        drag.onMove(list, first, list.findViewHolderForAdapterPosition(2));
        drag.clearView(list, first);
        // The right bar button saves the current order and finishes; the expected list is the
        // order read back from the database.
        a.findViewById(R.id.bar_right_btn).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Arrays.asList("玩臂力棒", "跑步", "编程", "背单词"), planNames());

        // Deleting every plan leaves an empty table for the empty-page case.
        for (PlanBean plan : DBHelper.queryAllPlanList()) {
            DBHelper.deletePlan(plan.getId());
        }
        RankPlanActivity.Companion.actionStart(host);
        RankPlanActivity empty = started(RankPlanActivity.class);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.layout_empty_page).getVisibility());
        // Saving with no plans shows a toast instead of saving.
        empty.findViewById(R.id.bar_right_btn).performClick();
        assertEquals("你还没有任何计划！赶快去添加计划吧！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutPageShowsTheVersion() {
        AboutActivity.Companion.actionStart(host);
        AboutActivity a = started(AboutActivity.class);
        assertEquals("关于我们", text(a, R.id.bar_title));
        assertEquals("V1.0", text(a, R.id.tv_version));
    }

    @Test
    public void statisticsShowTheWeekAndTheMonthOfEachPlan() {
        // One check-in today, which the first plan's week row and its month count must both show.
        DBHelper.signToday(0, 1);
        PlanStatisticsActivity.Companion.actionStart(host);
        PlanStatisticsActivity a = started(PlanStatisticsActivity.class);
        LinearLayout week = a.findViewById(R.id.layout_week_statistics);
        // Only children 0 and 1 are read below as plan rows.
        assertEquals(4, week.getChildCount());
        Calendar c = Calendar.getInstance();
        String today = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
        int[] colours = new int[2];
        for (int row = 0; row < 2; row++) {
            for (int i = 1; i <= 7; i++) {
                // Day cells tv_date_week_1 to tv_date_week_7 are looked up by name through
                // getIdentifier, one per weekday.
                TextView day = week.getChildAt(row).findViewById(a.getResources().getIdentifier("tv_date_week_" + i, "id", a.getPackageName()));
                // Only the cell showing today's day number records its colour; if no cell matches,
                // that row's colour stays 0 and the check below fails.
                if (today.equals(day.getText().toString())) {
                    colours[row] = day.getCurrentTextColor();
                }
            }
        }
        // white on the checked-in mark for plan 1 today, black for plan 2
        assertEquals(0xFFFFFFFF, colours[0]);
        assertEquals(0xFF333333, colours[1]);

        // The switch shows the month statistics and hides the week ones.
        a.findViewById(R.id.layout_week_switch).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_month_root).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.layout_week_root).getVisibility());
        LinearLayout month = a.findViewById(R.id.layout_month_statistics);
        assertEquals(4, month.getChildCount());
        // The first row shows check-ins over days in month: "1/30" in a 30-day month such as
        // September.
        assertEquals("1/" + c.getActualMaximum(Calendar.DAY_OF_MONTH), ((TextView) month.getChildAt(0).findViewById(R.id.tv_day_num)).getText().toString());
        // The previous month has no check-ins, so it reads "0/" plus that month's length, for
        // example "0/29" for February 2024.
        a.findViewById(R.id.btn_last_month).performClick();
        c.add(Calendar.MONTH, -1);
        assertEquals("0/" + c.getActualMaximum(Calendar.DAY_OF_MONTH), ((TextView) ((LinearLayout) a.findViewById(R.id.layout_month_statistics)).getChildAt(0).findViewById(R.id.tv_day_num)).getText().toString());
    }
}
