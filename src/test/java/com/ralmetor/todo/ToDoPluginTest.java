package com.ralmetor.todo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.ralmetor.common.ColorConstant;
import com.ralmetor.common.component_service.base.PluginManager;
import com.ralmetor.common.utils.TimeHelper;
import com.ralmetor.todo.component_service.IToDoPlugin;
import com.ralmetor.todo.model.ToDoBean;
import com.ralmetor.todo.model.ToDoDBHelper;
import com.ralmetor.todo.view.ToDoFragment;
import com.ralmetor.todo.view.TodoAddActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** The to-do tab's jobs, through IToDoPlugin as the home screen calls it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class ToDoPluginTest {

    /**
     * Resolved once for the whole class, so every test uses the same plugin service.
     */
    private static final IToDoPlugin PLUGIN = PluginManager.service(IToDoPlugin.class);

    /**
     * Runs everything queued on the main looper; tests call it after any action whose effect is
     * posted rather than applied at once.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Keeps the current time of day and moves only the date, so day(-1) is this time yesterday;
     * Calendar rolls over months and years.
     */
    private static Date day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return c.getTime();
    }

    /** The tab as the home screen shows it: the plugin's fragment in a host activity. */
    private static View tab() {
        // Each call builds a new host and fragment, so a tab built before a database change does
        // not show that change until the change reaches it.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ToDoFragment fragment = PLUGIN.createToDoFragment();
        // commitNow attaches the fragment synchronously, and the idle that follows runs its posted
        // loading before the view is returned.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
        return fragment.getView();
    }

    private static String title(View tab) {
        return ((TextView) tab.findViewById(R.id.tv_title)).getText().toString();
    }

    private static List<ToDoBean> today() {
        // The to-dos whose range covers the current date.
        return ToDoDBHelper.queryAllPlanList(new Date());
    }

    private static TextView rowName(View tab, int i) {
        // getChildAt counts laid-out children, not adapter positions; the two match here because
        // the list is never scrolled.
        return ((ListView) tab.findViewById(R.id.rv_to_do)).getChildAt(i).findViewById(R.id.tv_name);
    }

    /** The month calendar's cell of today's day. */
    private static View todayCell(View tab) {
        ViewPager pager = tab.findViewById(R.id.view_pager_calendar);
        // Month pages are tagged with their pager position, so the current page is found by its
        // index.
        GridView grid = pager.findViewWithTag(pager.getCurrentItem()).findViewById(R.id.gv_calendar);
        String day = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        // Scans laid-out cells from the first and returns the first whose day text equals today's
        // number. There is no bound, so a missing day runs past the last child and fails on null.
        for (int i = 0; ; i++) {
            View cell = grid.getChildAt(i);
            if (day.equals(((TextView) cell.findViewById(R.id.tv_calendar_day)).getText().toString())) return cell;
        }
    }

    private static String cellItem(View tab) {
        return ((TextView) todayCell(tab).findViewById(R.id.tv_item_1)).getText().toString();
    }

    private static void pickDate(Activity add, int layoutId, Date date) {
        // Clicking the layout opens a DatePickerDialog. Calendar and the dialog both count months
        // from zero, so the values pass through unchanged. The positive button applies the date,
        // and the idle lets the screen react to it.
        add.findViewById(layoutId).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        dialog.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static TodoAddActivity open(Intent intent) {
        // Fails early if the intent targets another activity.
        assertEquals(TodoAddActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(TodoAddActivity.class, intent).setup().get();
    }

    @Test
    public void dayListShowsTodayFirstOrTheEmptyPage() {
        View empty = tab();
        // With no to-dos the title is today as MM月dd日, for example "03月05日", and the empty page
        // replaces the list.
        assertEquals(new SimpleDateFormat("MM月dd日").format(new Date()), title(empty));
        assertEquals(View.VISIBLE, empty.findViewById(R.id.layout_todo_empty).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.rv_to_do).getVisibility());

        // Read runs from yesterday to today and Later from tomorrow on, so only Read covers today
        // and the list holds one row.
        ToDoDBHelper.addToDo("Read", day(-1), day(0), 0);
        ToDoDBHelper.addToDo("Later", day(1), day(2), 0);
        View tab = tab();
        assertEquals(View.GONE, tab.findViewById(R.id.layout_todo_empty).getVisibility());
        ListView list = tab.findViewById(R.id.rv_to_do);
        assertEquals(1, list.getCount());
        assertEquals("Read", rowName(tab, 0).getText().toString());
    }

    @Test
    public void weekPagerAndMonthCalendarBrowseAndSwitch() {
        ToDoDBHelper.addToDo("Swim", day(0), day(0), 2);
        View tab = tab();
        ViewPager week = tab.findViewById(R.id.view_pager);
        // Index of the page showing the current week; the next page is the week after.
        int now = week.getCurrentItem();
        // next week: its Monday is chosen, then a tap picks its Wednesday
        week.setCurrentItem(now + 1);
        idle();
        Calendar monday = Calendar.getInstance();
        // DAY_OF_WEEK runs Sunday 1 to Saturday 7, so (dow + 5) % 7 numbers Monday 0 to Sunday 6,
        // and 7 minus that lands on next week's Monday. On a Wednesday (4) it adds 7 - 2 = 5 days;
        // on a Sunday it adds 1.
        monday.add(Calendar.DAY_OF_MONTH, 7 - (monday.get(Calendar.DAY_OF_WEEK) + 5) % 7);
        SimpleDateFormat md = new SimpleDateFormat("MM月dd日");
        // endsWith allows for text ahead of the date in the title.
        assertTrue(title(tab).endsWith(md.format(monday.getTime())));
        // Swim covers only today, so next week's Monday has nothing to show.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.layout_todo_empty).getVisibility());
        // Cell 3 of the page is that week's Wednesday, two days after its Monday.
        week.findViewWithTag(now + 1).findViewById(R.id.layout_week_3).performClick();
        monday.add(Calendar.DAY_OF_MONTH, 2);
        assertTrue(title(tab).endsWith(md.format(monday.getTime())));

        // month: today's cell shows the to-do; swiping shows the next month
        tab.findViewById(R.id.tv_style_month).performClick();
        idle();
        // The month style hides the week strip, and the title then ends in the month alone.
        assertEquals(View.GONE, tab.findViewById(R.id.layout_week).getVisibility());
        assertTrue(title(tab).endsWith(new SimpleDateFormat("MM月").format(new Date())));
        // Today's month cell lists Swim in its first item slot.
        assertEquals("Swim", cellItem(tab));
        ViewPager month = tab.findViewById(R.id.view_pager_calendar);
        month.setCurrentItem(month.getCurrentItem() + 1);
        idle();
        Calendar next = Calendar.getInstance();
        // next is the first of the following month, whose MM月 the title must end with after one
        // swipe.
        next.set(Calendar.DAY_OF_MONTH, 1);
        next.add(Calendar.MONTH, 1);
        assertTrue(title(tab).endsWith(new SimpleDateFormat("MM月").format(next.getTime())));

        // back to the week: today again, with its to-do
        tab.findViewById(R.id.tv_style_week).performClick();
        idle();
        // Switching back hides the month view and returns the title and list to today.
        assertEquals(View.GONE, tab.findViewById(R.id.layout_month).getVisibility());
        assertEquals(md.format(new Date()), title(tab));
        assertEquals("Swim", rowName(tab, 0).getText().toString());
    }

    @Test
    public void addFromTheBarPlusAndTheTabButton() {
        View tab = tab();
        // The tab's own add button starts an intent with KEY_IS_ADD true; reading it here consumes
        // that start.
        tab.findViewById(R.id.tv_add_todo).performClick();
        Activity host = (Activity) tab.getContext();
        assertTrue(shadowOf(host).getNextStartedActivity().getBooleanExtra("KEY_IS_ADD", false));
        // The plugin's entry point starts the add page too; this is the start the activity is
        // built from.
        PLUGIN.skipToAddToDoPage(host);
        TodoAddActivity add = open(shadowOf(host).getNextStartedActivity());
        assertEquals("新增待办", ((TextView) add.findViewById(R.id.bar_title)).getText().toString());

        ((EditText) add.findViewById(R.id.acty_add_edit_name)).setText("Walk");
        // End is set to tomorrow first, so choosing the day after as start is refused: a toast
        // appears and the start button keeps its earlier text, today's date.
        pickDate(add, R.id.acty_add_layout_end_time, day(1));
        pickDate(add, R.id.acty_add_layout_start_time, day(2));
        assertEquals("开始日期不能大于结束日期", ShadowToast.getTextOfLatestToast());
        assertEquals(TimeHelper.showTime(day(0)), ((TextView) add.findViewById(R.id.acty_add_btn_start_time)).getText().toString());
        ((ViewGroup) add.findViewById(R.id.layout_choose_color)).getChildAt(3).performClick();
        add.findViewById(R.id.bar_right_btn).performClick();
        assertTrue(add.isFinishing());

        // The saved range is today to tomorrow, so a query for tomorrow finds it.
        ToDoBean saved = ToDoDBHelper.queryAllPlanList(day(1)).get(0);
        assertEquals("Walk", saved.getName());
        assertEquals(3, saved.getBgColor());
        // The start is stored as TimeHelper.getFirstTimeByDate of the picked day, not the raw
        // instant.
        assertEquals(TimeHelper.getFirstTimeByDate(day(0)), saved.getStartTime());
        // The tab stays open across the add, and after idling its today list shows Walk.
        idle();
        assertEquals("Walk", rowName(tab, 0).getText().toString());
    }

    @Test
    public void editAndDeleteFromTheRowSwipeButtons() {
        // Cook runs from yesterday to tomorrow and Shop is today only, so both rows show today.
        ToDoDBHelper.addToDo("Cook", day(-1), day(1), 0);
        ToDoDBHelper.addToDo("Shop", day(0), day(0), 0);
        View tab = tab();
        tab.findViewById(R.id.tv_style_month).performClick();
        idle();
        Activity host = (Activity) tab.getContext();

        // edit: renamed and made to start on the chosen day, it stays in the list and the month
        ((ListView) tab.findViewById(R.id.rv_to_do)).getChildAt(0).findViewById(R.id.swipe_edit).performClick();
        TodoAddActivity edit = open(shadowOf(host).getNextStartedActivity());
        EditText name = edit.findViewById(R.id.acty_add_edit_name);
        assertEquals("Cook", name.getText().toString());
        name.setText("Bake");
        // Moving the start to today keeps the to-do covering today; the list and today's month
        // cell both show the new name.
        pickDate(edit, R.id.acty_add_layout_start_time, day(0));
        edit.findViewById(R.id.bar_right_btn).performClick();
        idle();
        assertEquals(2, today().size());
        // The edited to-do is the first of today's list, with its start stored as
        // getFirstTimeByDate of today.
        assertEquals(TimeHelper.getFirstTimeByDate(day(0)), today().get(0).getStartTime());
        assertEquals("Bake", rowName(tab, 0).getText().toString());
        assertEquals("Bake", cellItem(tab));

        // delete, confirmed in the dialog
        ((ListView) tab.findViewById(R.id.rv_to_do)).getChildAt(1).findViewById(R.id.swipe_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.deletedialog_btn_confirm).performClick();
        idle();
        assertEquals(1, today().size());
        assertEquals(1, ((ListView) tab.findViewById(R.id.rv_to_do)).getCount());
        // After the delete, today's cell has nothing in its second item slot.
        assertEquals("", ((TextView) todayCell(tab).findViewById(R.id.tv_item_2)).getText().toString());

        // an edit started without its to-do, as actionStart starts it, closes at once
        TodoAddActivity.Companion.actionStart(host, false);
        // The start is taken and built through open(), and the activity must already be finishing.
        assertTrue(open(shadowOf(host).getNextStartedActivity()).isFinishing());
    }

    @Test
    public void tapMarksDoneForTheChosenDayAndTapAgainUndoes() {
        // Run covers today and tomorrow with colour 5; done state is kept per day.
        ToDoDBHelper.addToDo("Run", day(0), day(1), 5);
        View tab = tab();
        tab.findViewById(R.id.tv_style_month).performClick();
        idle();
        ListView list = tab.findViewById(R.id.rv_to_do);
        int id = today().get(0).getId();

        // A tap on the row marks the to-do done for today only, leaving tomorrow open.
        list.performItemClick(list.getChildAt(0), 0, 0);
        idle();
        assertTrue(ToDoDBHelper.isFinish(new Date(), id));
        assertFalse(ToDoDBHelper.isFinish(day(1), id));
        // A done row's background is a GradientDrawable whose first colour is the first of colour
        // set 5, with white name text; today's month cell item turns white as well.
        GradientDrawable done = (GradientDrawable) ((View) rowName(tab, 0).getParent()).getBackground();
        assertEquals(ColorConstant.colorValue[5].getColorArray()[0], done.getColors()[0]);
        assertEquals(0xFFFFFFFF, rowName(tab, 0).getCurrentTextColor());
        assertEquals(0xFFFFFFFF, ((TextView) todayCell(tab).findViewById(R.id.tv_item_1)).getCurrentTextColor());

        // A second tap removes today's mark and restores dark grey row text and light grey cell
        // text.
        list.performItemClick(list.getChildAt(0), 0, 0);
        idle();
        assertFalse(ToDoDBHelper.isFinish(new Date(), id));
        assertEquals(0xFF333333, rowName(tab, 0).getCurrentTextColor());
        assertEquals(0xFF999999, ((TextView) todayCell(tab).findViewById(R.id.tv_item_1)).getCurrentTextColor());
    }
}
