/*
 * Drives MainActivity as launched, with the update dialog turned off and both hosts set to the
 * local server. It covers switching the four tabs with their shared title bar, adding, checking
 * in, undoing and deleting plans in the plan tab, and opening each settings row. Clicks go through
 * the real views and dialogs, and the helpers idle the main looper afterwards so posted work has
 * run before the assertions. A fresh activity is built before each test and destroyed after it;
 * Robolectric's record of started activities supplies the intent that each click sent.
 */
package com.ralmetor.plan.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralmetor.cloud_storage.component_service.CloudStorageNotifyManager;
import com.ralmetor.common.BackupDescWebActivity;
import com.ralmetor.common.utils.SettingManagerUtils;
import com.ralmetor.plan.R;
import com.ralmetor.plan.StubHosts;
import com.ralmetor.plan.framework.base.AppClient;
import com.ralmetor.plan.module.about.AboutActivity;
import com.ralmetor.plan.module.common.bean.PlanBean;
import com.ralmetor.plan.module.common.util.DBHelper;
import com.ralmetor.plan.module.common.util.PlanSQLiteOpenHelper;
import com.ralmetor.plan.module.common.util.TimeTool;
import com.ralmetor.plan.module.diary_article.MeiriyiwenActivity;
import com.ralmetor.plan.module.plan_note.AddNoteActivity;
import com.ralmetor.plan.module.plan_rank.RankPlanActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The home screen from the launcher: its four tabs, the plan tab and the settings tab. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void start() {
        StubHosts.use();
        AppClient.isNoNeedShow = true;
        // setup runs create, start and resume, so the tab fragments exist once the looper has
        // idled.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        idle();
    }

    @After
    public void stop() {
        controller.destroy();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        idle();
    }

    private String startedClass() {
        // Consumes the next started intent, so successive calls read the intents of successive
        // clicks in order.
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    /** The one shown fragment is the tab's; the bar shows the title and the buttons it names. */
    private void assertTab(int index, String title, int left, int right) {
        List<Fragment> tabs = main.getSupportFragmentManager().getFragments();
        // All four tab fragments stay added and only the selected one is visible, so visibility
        // tells which tab is shown.
        assertEquals(4, tabs.size());
        for (int i = 0; i < 4; i++) {
            assertEquals(i == index, tabs.get(i).isVisible());
        }
        assertEquals(title, ((TextView) main.findViewById(R.id.bar_title)).getText().toString());
        assertEquals(left, main.findViewById(R.id.bar_left_img).getVisibility());
        assertEquals(right, main.findViewById(R.id.bar_right_img).getVisibility());
    }

    private static Dialog confirm() {
        // Presses confirm on the latest shown dialog without idling, so callers check the click's
        // direct effects or idle afterwards.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.deletedialog_btn_confirm).performClick();
        return dialog;
    }

    private void addPlan(String name) {
        click(R.id.bar_right_img);
        // The bar's add button opens an input dialog; the name goes into its edit field and the
        // dialog's own confirm button submits it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.mydialog_edit_content)).setText(name);
        dialog.findViewById(R.id.mydialog_btn_confirm).performClick();
        idle();
    }

    private void tick(int position) {
        GridView grid = main.findViewById(R.id.lv_task);
        // Builds the item view for the position from the adapter rather than from the laid-out
        // grid, then clicks its state button.
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.list_item_btn_state).performClick();
        idle();
    }

    @Test
    public void fourTabsShareTheTitleBar() {
        assertTab(0, "坚持100天", View.GONE, View.VISIBLE);
        assertTrue(main.getSupportFragmentManager().getFragments().get(0) instanceof MainPlanFragment);
        click(R.id.bar_right_img);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.mydialog_edit_content) instanceof EditText);

        click(R.id.btn_count_down);
        assertTab(1, "那日", View.VISIBLE, View.VISIBLE);
        SettingManagerUtils settings = new SettingManagerUtils(app);
        // The count-down tab's style setting starts at 0, and the left bar button switches it to
        // 1.
        assertEquals(0, settings.getParam(SettingManagerUtils.KEY_COUNT_DOWN_SHOW_STYLE, -1));
        click(R.id.bar_left_img);
        assertEquals(1, settings.getParam(SettingManagerUtils.KEY_COUNT_DOWN_SHOW_STYLE, -1));
        click(R.id.bar_right_img);
        assertEquals(com.ralmetor.count_down.view.AddActivity.class.getName(), startedClass());

        click(R.id.btn_to_do);
        assertTab(2, "待办", View.GONE, View.VISIBLE);
        click(R.id.bar_right_img);
        assertEquals(com.ralmetor.todo.view.TodoAddActivity.class.getName(), startedClass());

        click(R.id.btn_setting);
        assertTab(3, "设置", View.GONE, View.GONE);
        assertTrue(main.getSupportFragmentManager().getFragments().get(3) instanceof SettingFragment);

        click(R.id.btn_plan);
        assertTab(0, "坚持100天", View.GONE, View.VISIBLE);
    }

    @Test
    public void planTabAddsChecksInUndoesAndDeletes() {
        GridView grid = main.findViewById(R.id.lv_task);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(4, grid.getAdapter().getCount());

        // An empty name is refused with a toast and adds no plan, so the count reaches 5 only
        // after the second add.
        addPlan("");
        assertEquals("请输入新计划", ShadowToast.getTextOfLatestToast());
        addPlan("读书");
        grid = main.findViewById(R.id.lv_task);
        assertEquals(5, grid.getAdapter().getCount());
        assertEquals("读书", ((PlanBean) grid.getAdapter().getItem(4)).getTaskName());

        // check in today, then the note prompt opens today's note
        tick(4);
        // The new plan comes fifth in the list, matching grid position 4.
        PlanBean plan = DBHelper.queryAllPlanList().get(4);
        assertEquals(1, plan.getState());
        assertEquals(1, plan.getNumber());
        // After a check-in, confirm answers the add-note prompt, which opens AddNoteActivity with
        // today's date as KEY_TIME.
        confirm();
        Intent note = shadowOf(app).getNextStartedActivity();
        assertEquals(AddNoteActivity.class.getName(), note.getComponent().getClassName());
        assertEquals(TimeTool.getTodayDate(), note.getStringExtra("KEY_TIME"));

        // undo today's check-in
        tick(4);
        confirm();
        assertEquals("撤销今天对【读书】任务的打卡成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, DBHelper.queryAllPlanList().get(4).getNumber());

        // with the setting off, no note prompt follows the check-in
        new SettingManagerUtils(app).saveParam(SettingManagerUtils.KEY_SIGN_SUCCESS_SHOW_ADD_NOTE_DIALOG, false);
        // Counts the shown dialogs before the tick; an unchanged count shows that no prompt
        // followed.
        int shown = ShadowDialog.getShownDialogs().size();
        tick(0);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        assertEquals(1, DBHelper.queryAllPlanList().get(0).getState());
        // a restore of a backup from an earlier day: the plan is no longer checked in today
        SQLiteDatabase db = new PlanSQLiteOpenHelper().getWritableDatabase();
        db.execSQL("UPDATE timeTable SET time='2000-01-01'");
        db.close();
        // The restore notice makes the tab reload, after which the adapter reports the first plan
        // as no longer checked in today.
        CloudStorageNotifyManager.notifyListenerRestoreSuccess();
        assertEquals(0, ((PlanBean) grid.getAdapter().getItem(0)).getState());

        // long press, confirm: the plan goes; with none left the empty page shows
        for (int left = 5; left > 0; left--) {
            grid = main.findViewById(R.id.lv_task);
            String name = ((PlanBean) grid.getAdapter().getItem(0)).getTaskName();
            // Calls the long-click listener directly for position 0.
            grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
            assertEquals("确定要删除\"" + name + "\"这个计划？", ((TextView) confirm().findViewById(R.id.deletedialog_tv_content)).getText().toString());
            assertEquals(left - 1, DBHelper.queryAllPlanList().size());
        }
        // With no plans left, the grid hides and the empty page shows.
        assertEquals(View.GONE, main.findViewById(R.id.lv_task).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_empty_page).getVisibility());
    }

    @Test
    public void settingsTabShowsTheVersionAndOpensEachRow() {
        click(R.id.btn_setting);
        assertEquals("当前版本：V1.0", ((TextView) main.findViewById(R.id.tv_version)).getText().toString());
        click(R.id.layout_plan_rank);
        assertEquals(RankPlanActivity.class.getName(), startedClass());
        click(R.id.layout_about_me);
        assertEquals(AboutActivity.class.getName(), startedClass());
        click(R.id.layout_meiriyiwen);
        assertEquals(MeiriyiwenActivity.class.getName(), startedClass());
        click(R.id.layout_data_upload);
        assertEquals(com.ralmetor.cloud_storage.SettingActivity.class.getName(), startedClass());

        // Each web row sends BackupDescWebActivity the full page address under the configured host
        // as KEY_URL and the row's title as KEY_TITLE.
        String[][] pages = {{"更多应用", "WeDoX/download_app.html"}, {"更新记录", "WeDoX/plan100-update/"}};
        int[] rows = {R.id.layout_more_app, R.id.layout_update_version};
        for (int i = 0; i < 2; i++) {
            click(rows[i]);
            Intent web = shadowOf(app).getNextStartedActivity();
            assertEquals(BackupDescWebActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(StubHosts.STUB + pages[i][1], web.getStringExtra("KEY_URL"));
            assertEquals(pages[i][0], web.getStringExtra("KEY_TITLE"));
        }
    }
}
