/*
 * Exercises the count-down feature as a user sees it. The tab is the fragment the plugin service
 * creates, placed in a plain FragmentActivity, and the add/edit and preview screens are opened
 * from the intents that tab starts. start() passes every intent through a Parcel so extras arrive
 * as copies, and it keeps each controller in opened so closeAll() destroys them after the test.
 * openTab() replaces host and tab, and list() and row() always read the current tab.
 */
package com.ralmetor.count_down;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ralmetor.common.component_service.base.PluginManager;
import com.ralmetor.common.utils.SettingManagerUtils;
import com.ralmetor.count_down.adapter.CountDownAdapter;
import com.ralmetor.count_down.adapter.SingleLine125CountDownAdapter;
import com.ralmetor.count_down.adapter.SingleLineCountDownAdapter;
import com.ralmetor.count_down.component_service.ICountDownPlugin;
import com.ralmetor.count_down.model.CountDownBean;
import com.ralmetor.count_down.model.CountDownDBHelper;
import com.ralmetor.count_down.view.AddActivity;
import com.ralmetor.count_down.view.MainFragment;
import com.ralmetor.count_down.view.ShareActivity;
import com.ralmetor.lunar_calendar_picker.ChineseCalendarPickerView;
import com.ralmetor.lunar_calendar_picker.core.ChineseCalendarDateBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CountDownJobsTest {

    /**
     * The title-bar ids come from the common module's R class, not this module's.
     */
    private static final int BAR_TITLE = com.ralmetor.common.R.id.bar_title;
    private static final int BAR_RIGHT = com.ralmetor.common.R.id.bar_right_btn;

    /**
     * Every controller built by start(), destroyed by closeAll() after each test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private FragmentActivity host;
    private MainFragment tab;

    @After
    public void closeAll() {
        for (ActivityController<?> controller : opened) {
            controller.destroy();
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity with a copy of the intent, its extras written and read back as Android does. */
    private <T extends Activity> T start(Class<T> cls, Intent intent) {
        // A null intent is a plain launch. Otherwise the intent is written to and read from a
        // Parcel, so extras are marshalled as on a device and the activity never sees the test's
        // own objects.
        if (intent != null) {
            Parcel parcel = Parcel.obtain();
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            intent = Intent.CREATOR.createFromParcel(parcel);
            parcel.recycle();
        }
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        opened.add(controller);
        idle();
        return controller.get();
    }

    /** The count-down tab as the home screen shows it: the plugin's fragment in a host activity. */
    private void openTab() {
        // A new host each call; the earlier host stays in opened and is destroyed after the test.
        host = start(FragmentActivity.class, null);
        tab = PluginManager.service(ICountDownPlugin.class).createCountDownHomeFragment();
        // commitNow adds the fragment synchronously, so requireView() works straight after.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        idle();
    }

    private ListView list() {
        return tab.requireView().findViewById(R.id.gv_show);
    }

    private View row(int position) {
        // Builds a fresh row view from the adapter instead of reading on-screen children, so its
        // text reflects the adapter's current data.
        return list().getAdapter().getView(position, null, list());
    }

    private Intent started() {
        // The next intent the host started; reading it consumes it.
        return shadowOf(host).getNextStartedActivity();
    }

    private static String text(Object in, int id) {
        // The search root may be an activity or a view.
        View view = in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    /**
     * Joins name, date text and the three flags into one string so one assertion checks a whole
     * stored row.
     */
    private static String describe(CountDownBean bean) {
        return bean.getName() + " " + bean.getTime() + " repeat" + bean.getIsReply() + " lunar" + bean.getIsChineseCalendar()
                + " leap" + bean.getIsLeapMonthFlag();
    }

    /**
     * Finishing after the save button means the screen accepted the input.
     */
    private static void save(Activity add) {
        add.findViewById(BAR_RIGHT).performClick();
        idle();
        assertTrue(add.isFinishing());
    }

    /** A finger put down at (x, y), moved by dy and lifted; dy 0 is a tap. */
    private static void touch(View view, float x, float y, float dy) {
        // Down, move and up share down time t and are 50 ms apart, so the view sees one gesture.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    @Test
    public void listInThreeStylesKeptInSettingsThenDeleteToTheEmptyPage() {
        openTab();
        // a new database holds one count-down
        assertEquals(1, list().getCount());
        // Style 0, the default, shows the single-line adapter.
        assertTrue(list().getAdapter() instanceof SingleLineCountDownAdapter);
        assertEquals("【那日的出生】已经", text(row(0), R.id.tv_name));
        // the home screen's style button
        EventBus.getDefault().post(true, "CHANGE_COUNT_DOWN_SHOW_STYLE");
        assertTrue(list().getAdapter() instanceof CountDownAdapter);
        View card = row(0);
        // The card's count is the number of days from the stored start date to today, computed
        // independently here.
        assertEquals(String.valueOf(ChronoUnit.DAYS.between(LocalDate.of(2017, 3, 19), LocalDate.now())), text(card, R.id.tv_count));
        assertEquals("已过天数", text(card, R.id.tv_flag));
        assertEquals("起始日：2017-03-19", text(card, R.id.tv_time));
        // the tab's own style button; the style is kept for the next time the tab opens
        tab.requireView().findViewById(R.id.tv_change_style).performClick();
        assertTrue(list().getAdapter() instanceof SingleLine125CountDownAdapter);
        // Each tap moves to the next style; the third adapter is stored as 2, and a newly opened
        // tab reads it back.
        assertEquals(2, new SettingManagerUtils(host).getParam(SettingManagerUtils.KEY_COUNT_DOWN_SHOW_STYLE, 0));
        openTab();
        assertTrue(list().getAdapter() instanceof SingleLine125CountDownAdapter);

        // Delete asks for confirmation. After confirming, the database is empty, the empty page
        // shows and the list is hidden.
        row(0).findViewById(R.id.swipe_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.ralmetor.common.R.id.deletedialog_btn_confirm).performClick();
        idle();
        assertTrue(CountDownDBHelper.query(host).isEmpty());
        assertEquals(View.VISIBLE, tab.requireView().findViewById(R.id.layout_count_down_empty).getVisibility());
        assertEquals(View.GONE, list().getVisibility());
    }

    @Test
    public void addGregorianAndLunarCountDowns() {
        openTab();
        // The plugin entry and the tab's add button must start equal intents; filterEquals ignores
        // extras.
        PluginManager.service(ICountDownPlugin.class).skipToAddCountDownPage(host);
        Intent add = started();
        tab.requireView().findViewById(R.id.tv_add_count_down).performClick();
        assertTrue(add.filterEquals(started()));
        AddActivity a = start(AddActivity.class, add);
        assertEquals("新增", text(a, BAR_TITLE));

        a.findViewById(R.id.acty_add_btn_time).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from 0, so 1 is February and the chosen day is 2024-02-10,
        // shown in both the Gregorian and the lunar form.
        dialog.updateDate(2024, 1, 10);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("已过天数", text(a, R.id.tv_flag));
        assertEquals("起始日：2024-02-10", text(a, R.id.tv_time));
        assertEquals("起始日：甲辰(2024)正月初一", text(a, R.id.tv_time2));
        assertEquals("公历", text(a, R.id.view_calendar_type));
        // Tapping the date row swaps which of the two date lines is visible.
        a.findViewById(R.id.layout_time).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_time2).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tv_time).getVisibility());
        // repeated yearly it counts to the next anniversary
        a.findViewById(R.id.layout_reply_type).performClick();
        assertEquals("每年重复", text(a, R.id.tv_reply_type));
        assertEquals("还剩天数", text(a, R.id.tv_flag));
        ((ViewGroup) a.findViewById(R.id.layout_choose_color)).getChildAt(27).performClick();
        save(a);
        // query returns rows in insertion order, so index 1 is the new row after the default one;
        // no name was typed, and describe shows the name that was stored.
        CountDownBean saved = CountDownDBHelper.query(a).get(1);
        assertEquals("那日 2024-02-10 repeat1 lunar0 leap0", describe(saved));
        assertEquals(27, saved.getBgColor());
        assertEquals(2, list().getCount());
        assertEquals("【那日】还有", text(row(1), R.id.tv_name));

        a = start(AddActivity.class, add);
        ((EditText) a.findViewById(R.id.acty_add_edit_name)).setText("春分");
        a.findViewById(R.id.s_default).performClick();
        assertEquals("农历", text(a, R.id.tv_show_chinese_dialog));
        a.findViewById(R.id.acty_add_btn_time).performClick();
        idle();
        View overlay = a.findViewById(R.id.layout_choose_chinese_dialog);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        ChineseCalendarPickerView picker = a.findViewById(R.id.chinese_calendar);
        picker.setSelectedDate(new ChineseCalendarDateBean(2023, 2, 1, true));
        // the day wheel dragged up one row
        View dayWheel = picker.getChildAt(2);
        // A drag of one seventh of the wheel's height is taken as one row here, so the chosen day
        // moves by one.
        touch(dayWheel, 10, 100, -dayWheel.getHeight() / 7f);
        // Confirming hides the overlay and writes the picked day to the button and to the
        // Gregorian line.
        a.findViewById(R.id.btn_confirm).performClick();
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals("癸卯(2023)闰二月初二", text(a, R.id.acty_add_btn_time));
        assertEquals("起始日：2023-03-23", text(a, R.id.tv_time2));
        assertEquals("农历", text(a, R.id.view_calendar_type));
        save(a);
        // Stored as lunar with the leap flag set and no repeat, because the repeat row was never
        // tapped.
        assertEquals("春分 2023-03-23 repeat0 lunar1 leap1", describe(CountDownDBHelper.query(a).get(2)));
        assertEquals(3, list().getCount());
    }

    @Test
    public void editFromTheRowKeepsTheLeapMonth() {
        // A row added directly with a fixed date; it shows as row 1, after the default row.
        CountDownDBHelper.add(RuntimeEnvironment.getApplication(), "春", "2023-03-22", 5, 0, 1, 0);
        openTab();
        row(1).findViewById(R.id.swipe_edit).performClick();
        AddActivity a = start(AddActivity.class, started());
        assertEquals("编辑", text(a, BAR_TITLE));
        assertEquals("春", text(a, R.id.acty_add_edit_name));
        // the lunar picker opens on the stored day, which lies in a leap month
        a.findViewById(R.id.acty_add_btn_time).performClick();
        // Confirming the picker unchanged must keep the leap month, so after saving the row shows
        // leap1.
        a.findViewById(R.id.btn_confirm).performClick();
        ((EditText) a.findViewById(R.id.acty_add_edit_name)).setText("春分");
        save(a);
        assertEquals("春分 2023-03-22 repeat0 lunar1 leap1", describe(CountDownDBHelper.query(a).get(1)));
        // a second edit from the refreshed row, the date left alone
        row(1).findViewById(R.id.swipe_edit).performClick();
        // A second edit saved without touching the date must leave the stored date and both lunar
        // flags unchanged.
        save(start(AddActivity.class, started()));
        assertEquals("春分 2023-03-22 repeat0 lunar1 leap1", describe(CountDownDBHelper.query(a).get(1)));
    }

    @Test
    public void previewSavesTheCardAsAPicture() {
        openTab();
        // a tap on the right part of the closed row, over its hidden delete button, is the row's tap
        View shown = list().getChildAt(0);
        // A tap near the right edge and halfway down the first visible row; dy 0 makes it a tap.
        touch(list(), shown.getWidth() - 20, shown.getHeight() / 2f, 0);
        idle();
        // No delete dialog opened, so the tap reached the row and started the preview.
        assertNull(ShadowDialog.getLatestDialog());
        ShareActivity share = start(ShareActivity.class, started());
        assertEquals("预览", text(share, BAR_TITLE));
        assertEquals("那日的出生", text(share, R.id.tv_name));
        assertEquals("起始日：2017-03-19", text(share, R.id.tv_time));
        // Storage permissions and mounted external storage let the save button write the picture.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the platform's media store as this app (target 28) finds it, which takes a file's _data;
        // Robolectric's fake is the scoped one of apps that target 29 and later
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, null);
        // Saving toasts and leaves exactly one file, with the app's prefix, in the public Pictures
        // folder.
        share.findViewById(BAR_RIGHT).performClick();
        idle();
        assertEquals("已保存到相册", ShadowToast.getTextOfLatestToast());
        String[] pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).list();
        assertEquals(1, pictures.length);
        assertTrue(pictures[0].startsWith("Plan100_JPEG_"));
        // Edit starts the add screen with KEY_IS_ADD false, that is in edit mode, and closes the
        // preview.
        share.findViewById(R.id.btn_edit).performClick();
        assertFalse(shadowOf(share).getNextStartedActivity().getBooleanExtra("KEY_IS_ADD", true));
        assertTrue(share.isFinishing());

        // a preview started with no count-down, as actionStart allows, opens empty
        ShareActivity.actionStart(share, null);
        assertEquals("预览", text(start(ShareActivity.class, shadowOf(share).getNextStartedActivity()), BAR_TITLE));
    }
}
