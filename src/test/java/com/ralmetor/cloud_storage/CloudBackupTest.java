/*
 * Drives cloud backup and restore end to end under Robolectric, the way a user reaches them: open
 * the main activity, tap the settings tab and its cloud row, then check toasts, dialogs, stored
 * settings and the files on the server. The helpers share state. account() makes a fresh folder on
 * the loopback WebDAV server, keeps its URL in dav and stores the address and credentials in the
 * settings the app reads. cloudZip() then fetches the uploaded archive from that folder.
 * transfer() taps a row, confirms, and waits out the waiting dialog. Results arrive on the main
 * looper, so await() keeps idling it while polling a condition.
 */
package com.ralmetor.cloud_storage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.ralmetor.common.BackupDescWebActivity;
import com.ralmetor.common.backup.DownloadBackup;
import com.ralmetor.common.utils.SettingManagerUtils;
import com.ralmetor.count_down.model.CountDownDBHelper;
import com.ralmetor.plan.R;
import com.ralmetor.plan.StubHosts;
import com.ralmetor.plan.framework.base.AppClient;
import com.ralmetor.plan.module.MainActivity;
import com.ralmetor.plan.module.common.util.DBHelper;
import com.ralmetor.plan.sdk.WeDoXSdk;
import com.ralmetor.todo.model.ToDoDBHelper;
import com.thegrizzlylabs.sardineandroid.Sardine;
import com.thegrizzlylabs.sardineandroid.impl.OkHttpSardine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

/** Cloud backup and restore from the settings tab, against the loopback WebDAV server (stubs/webdav). */
@RunWith(RobolectricTestRunner.class)
public class CloudBackupTest {

    /**
     * Failure suffix shared by the backup and restore failure toasts; tests compare whole toast
     * texts built from it.
     */
    private static final String FAILED = "请检查网络是否可用，且账号和密码是否正确！";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Writes and reads the same stored parameters the app uses, so a test can preset an account or
     * check what a screen saved.
     */
    private final SettingManagerUtils settings = new SettingManagerUtils(app);
    /**
     * Set by account() for the current test and read by cloudZip(); null until account() runs.
     */
    private String dav;

    @Before
    public void setUp() {
        // Runs before every test so each one starts with the stub hosts, the flag below set, and
        // storage permissions already granted.
        StubHosts.use();
        AppClient.isNoNeedShow = true;
        // Granted up front so no storage permission request interrupts a transfer.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Runs every task queued on the main looper, so posted work such as starting activities or
     * showing dialogs happens before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper, where the transfer's result arrives, until the condition holds. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // 30-second deadline. Each round sleeps 20 ms so background work can progress, then idles
        // the looper to deliver results, and fails with "timed out" once the deadline passes with
        // the condition still false.
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            idle();
        }
    }

    /**
     * Takes the next intent the app started, checks it targets cls and builds the activity from
     * that same intent so its extras arrive; each started intent is consumed once read.
     */
    private <T extends Activity> T started(Class<T> cls) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return a;
    }

    private MainActivity main() {
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return m;
    }

    /** The settings tab's cloud row, as the user reaches it. */
    private SettingActivity cloudSettings(MainActivity m) {
        // The first click switches to the settings tab and the second taps its cloud row, which
        // must start SettingActivity.
        m.findViewById(R.id.btn_setting).performClick();
        m.findViewById(R.id.layout_data_upload).performClick();
        return started(SettingActivity.class);
    }

    /** A fresh folder on the WebDAV server, set as the account's address. */
    private void account(String password) throws IOException {
        // The nanoTime suffix gives each test its own empty folder, so cloudZip() sees only this
        // test's uploads and a missing archive stays missing.
        dav = "http://127.0.0.1:8090/dav/t" + System.nanoTime() + "/";
        Sardine sardine = new OkHttpSardine();
        sardine.setCredentials("plan", "plan100");
        // The folder is always created with the working credentials, so even with a wrong stored
        // password the folder exists and only the app's own requests fail.
        sardine.createDirectory(dav);
        // These three keys are the account the backup screen fills in; only the password varies
        // between tests.
        settings.saveParam("KEY_WEB_DAV_ADDRESS", dav);
        settings.saveParam("KEY_WEB_DAV_ACCOUNT", "plan");
        settings.saveParam("KEY_WEB_DAV_PASSWORD", password);
    }

    private byte[] cloudZip() throws IOException {
        Sardine sardine = new OkHttpSardine();
        sardine.setCredentials("plan", "plan100");
        // The path the app uploads to inside the folder; get throws IOException when no archive
        // exists, which the back-key test relies on.
        try (InputStream in = sardine.get(dav + "plan100/plan100.zip")) {
            return DownloadBackup.readInputStream(in);
        }
    }

    /**
     * Fails at once if the latest dialog is not the one with this title, so a wrong dialog is
     * caught before any button is pressed.
     */
    private static Dialog dialog(String title) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(title, ((TextView) d.findViewById(R.id.deletedialog_tv_title)).getText().toString());
        return d;
    }

    private static void confirm(String title) {
        dialog(title).findViewById(R.id.deletedialog_btn_confirm).performClick();
    }

    /** Taps a transfer row, confirms, waits for the waiting dialog to go and returns the toast. */
    private static String transfer(SettingActivity s, int row, String title) throws InterruptedException {
        s.findViewById(row).performClick();
        confirm(title);
        // After the confirm dialog, the latest dialog must be the waiting dialog and still
        // showing, proving a transfer started.
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());
        // The toast is read only after the waiting dialog closes, so it is the transfer's result
        // and not an earlier one.
        await(() -> !waiting.isShowing());
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Counts the items in the adapter of the list or grid with that id.
     */
    private static int count(Activity m, int list) {
        return ((AdapterView<?>) m.findViewById(list)).getAdapter().getCount();
    }

    @Test
    public void switchesAreKeptAndRead() {
        MainActivity m = main();
        SettingActivity s = cloudSettings(m);
        // s_default is the back-up-on-exit switch and s_default_open_add_note the note switch;
        // they start off and on respectively.
        CompoundButton exit = s.findViewById(R.id.s_default), note = s.findViewById(R.id.s_default_open_add_note);
        assertFalse(exit.isChecked());
        assertTrue(note.isChecked());
        // no account: back up on exit is refused and the account screen offered
        exit.performClick();
        // With no account, the switch springs back and the stored value stays false; the default
        // true passed to getParam makes a missing value fail.
        assertFalse(exit.isChecked());
        assertFalse(settings.getParam("KEY_EXIT_BEFORE_BACKUP", true));
        // Confirming the prompt opens the account screen.
        confirm("提示");
        started(BackupActivity.class);

        // Account and password are stored without an address, and that is enough for the switch to
        // be accepted; turning it on shows this dialog and stores true.
        settings.saveParam("KEY_WEB_DAV_ACCOUNT", "plan");
        settings.saveParam("KEY_WEB_DAV_PASSWORD", "plan100");
        exit.performClick();
        dialog("退出前自动备份数据");
        assertTrue(settings.getParam("KEY_EXIT_BEFORE_BACKUP", false));
        note.performClick();
        assertFalse(settings.getParam("KEY_SIGN_SUCCESS_SHOW_ADD_NOTE_DIALOG", true));
        // A new settings screen must read both switches back from the stored values.
        SettingActivity again = cloudSettings(m);
        assertTrue(((CompoundButton) again.findViewById(R.id.s_default)).isChecked());
        assertFalse(((CompoundButton) again.findViewById(R.id.s_default_open_add_note)).isChecked());

        // a check-in on the plan tab offers no note now
        m.findViewById(R.id.btn_plan).performClick();
        AdapterView<?> plans = m.findViewById(R.id.lv_task);
        // The tap below must open no new dialog, so the latest dialog has to stay the same object;
        // the first plan's state becomes 1.
        Dialog before = ShadowDialog.getLatestDialog();
        plans.getAdapter().getView(0, null, plans).findViewById(R.id.list_item_btn_state).performClick();
        assertEquals(before, ShadowDialog.getLatestDialog());
        assertEquals(1, DBHelper.queryAllPlanList().get(0).getState());
    }

    @Test
    public void accountIsRefusedUntilCompleteThenSaved() {
        SettingActivity s = cloudSettings(main());
        // With no account, tapping backup asks through a prompt dialog and confirming it opens the
        // account screen.
        s.findViewById(R.id.layout_backup_upload).performClick();
        confirm("提示");
        BackupActivity b = started(BackupActivity.class);
        EditText address = b.findViewById(R.id.edit_address), account = b.findViewById(R.id.edit_account),
                password = b.findViewById(R.id.edit_password);
        // The address field opens with the prefilled default address.
        assertEquals("https://dav.jianguoyun.com/dav/", address.getText().toString());
        // Each row holds address, account, password and the expected toast, in the order the
        // screen checks them: empty address, a non-http scheme, missing account, then missing
        // password. The screen stays open each time.
        String[][] refused = {{"", "", "", "请输入网址！"}, {"ftp://x/", "", "", "网址不合法！必须以http或者https开头！"},
                {"http://127.0.0.1:8090/dav/", "", "", "请输入账号！"}, {"http://127.0.0.1:8090/dav/", "plan", "", "请输入密码！"}};
        for (String[] r : refused) {
            address.setText(r[0]);
            account.setText(r[1]);
            password.setText(r[2]);
            b.findViewById(R.id.bar_right_btn).performClick();
            assertEquals(r[3], ShadowToast.getTextOfLatestToast());
            assertFalse(b.isFinishing());
        }
        // With all three fields filled, saving asks for confirmation, then toasts, closes the
        // screen and stores the values exactly as typed.
        password.setText("plan100");
        b.findViewById(R.id.bar_right_btn).performClick();
        confirm("提示");
        assertEquals("配置完成", ShadowToast.getTextOfLatestToast());
        assertTrue(b.isFinishing());
        assertEquals("http://127.0.0.1:8090/dav/", settings.getParam("KEY_WEB_DAV_ADDRESS", ""));
        assertEquals("plan", settings.getParam("KEY_WEB_DAV_ACCOUNT", ""));
        assertEquals("plan100", settings.getParam("KEY_WEB_DAV_PASSWORD", ""));

        // The help row opens the web screen with the help page under the stub host, passed as the
        // KEY_URL extra.
        b.findViewById(R.id.layout_backup_desc_web).performClick();
        Intent help = shadowOf(app).getNextStartedActivity();
        assertEquals(BackupDescWebActivity.class.getName(), help.getComponent().getClassName());
        assertEquals(StubHosts.STUB + "BackupDesc/index.html", help.getStringExtra("KEY_URL"));
    }

    @Test
    public void backUpTwiceUploadsTheDatabases() throws Exception {
        account("plan100");
        SettingActivity s = cloudSettings(main());
        // Two backups run, with a change in between, so the second upload must replace the first.
        assertEquals("备份数据成功！", transfer(s, R.id.layout_backup_upload, "坚果云备份数据"));
        DBHelper.addPlan("读书");
        assertEquals("备份数据成功！", transfer(s, R.id.layout_backup_upload, "坚果云备份数据"));
        // The local archive in the external cache must match the server copy byte for byte and
        // contain the plan database.
        File zip = new File(app.getExternalCacheDir(), "plan100.zip");
        assertArrayEquals(Files.readAllBytes(zip.toPath()), cloudZip());
        assertTrue(org.zeroturnaround.zip.ZipUtil.containsEntry(zip, "plan.db"));
    }

    @Test
    public void backUpOutlivesARotationAndFailsWithoutTheDataFolder() throws Exception {
        account("plan100");
        MainActivity m = main();
        m.findViewById(R.id.btn_setting).performClick();
        m.findViewById(R.id.layout_data_upload).performClick();
        // The controller is kept so the screen can be recreated mid-transfer.
        ActivityController<SettingActivity> screen = Robolectric.buildActivity(SettingActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // the upload waits in the tasks' queue until the screen has been recreated
        CountDownLatch rotated = new CountDownLatch(1);
        // Occupies AsyncTask's serial executor until the latch opens, so anything submitted after
        // it cannot run before the recreate.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                rotated.await();
            } catch (InterruptedException ignored) {
            }
        });
        screen.get().findViewById(R.id.layout_backup_upload).performClick();
        confirm("坚果云备份数据");
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());
        // Recreates the screen as a rotation would while the upload is still queued.
        screen.recreate();
        // Read before releasing the upload: the waiting dialog must already be gone once its
        // screen is recreated, not left showing on the destroyed one.
        boolean leaked = waiting.isShowing();
        rotated.countDown();
        assertFalse(leaked);
        // The success toast still arrives after the screen that started the upload has been
        // replaced.
        await(() -> "备份数据成功！".equals(ShadowToast.getTextOfLatestToast()));

        // Databases are closed first, then every file and the folder itself are deleted, so the
        // next backup has nothing to pack and must fail.
        WeDoXSdk.INSTANCE.closeAllDB(app);
        File databases = new File(app.getApplicationInfo().dataDir, "databases");
        for (File f : databases.listFiles()) {
            assertTrue(f.delete());
        }
        assertTrue(databases.delete());
        assertEquals("备份数据失败！" + FAILED, transfer(screen.get(), R.id.layout_backup_upload, "坚果云备份数据"));
    }

    @Test
    public void restoreBringsBackTheListsOfTheBackup() throws Exception {
        account("plan100");
        // The backup holds this count-down and to-do alongside whatever a new database starts
        // with.
        CountDownDBHelper.add(app, "生日", "2024-01-01", 0, 0, 0, 0);
        ToDoDBHelper.addToDo("买菜", new Date(), new Date(), 0);
        assertEquals("备份数据成功！", transfer(cloudSettings(main()), R.id.layout_backup_upload, "坚果云备份数据"));

        // After the backup the test adds a plan and a count-down and deletes the to-do, so the
        // lists differ from the backup.
        DBHelper.addPlan("读书");
        CountDownDBHelper.add(app, "考试", "2024-06-01", 0, 0, 0, 0);
        ToDoDBHelper.deleteToDo(ToDoDBHelper.queryAllPlanList(new Date()).get(0).getId());
        MainActivity m = main();
        // Worked numbers: 5 plans and 3 count-downs before the restore imply 4 and 2 at backup
        // time, and the single to-do was deleted, giving 0.
        assertEquals(5, count(m, R.id.lv_task));
        assertEquals(3, count(m, R.id.gv_show));
        assertEquals(0, count(m, R.id.rv_to_do));

        // Restoring on the same main activity m must refresh its shown lists back to the backup's
        // 4, 2 and 1.
        assertEquals("恢复数据成功！", transfer(cloudSettings(m), R.id.layout_backup_download, "坚果云恢复数据"));
        assertEquals(4, count(m, R.id.lv_task));
        assertEquals(2, count(m, R.id.gv_show));
        assertEquals(1, count(m, R.id.rv_to_do));
    }

    @Test
    public void backKeyBacksUpOnlyWithTheSwitchOn() throws Exception {
        account("plan100");
        MainActivity m = main();
        // The exit switch is off by default, so back finishes at once and uploads nothing;
        // cloudZip() must then throw.
        m.onBackPressed();
        assertTrue(m.isFinishing());
        try {
            cloudZip();
            throw new AssertionError("backed up with the switch off");
        } catch (IOException expected) {
        }

        m = main();
        SettingActivity s = cloudSettings(m);
        // Turns the exit switch on; the account from account() is complete, so the switch is
        // accepted.
        s.findViewById(R.id.s_default).performClick();
        s.onBackPressed();
        // Back on main now starts a backup instead of finishing; the activity finishes only once
        // the upload is done.
        m.onBackPressed();
        assertFalse(m.isFinishing());
        await(m::isFinishing);
        // The archive left on the server by the exit backup equals the local one.
        assertArrayEquals(Files.readAllBytes(new File(app.getExternalCacheDir(), "plan100.zip").toPath()), cloudZip());
    }

    @Test
    public void wrongPasswordFailsEveryTransfer() throws Exception {
        // The folder exists but the stored password is wrong, so both transfers must report
        // failure.
        account("wrong");
        MainActivity m = main();
        SettingActivity s = cloudSettings(m);
        assertEquals("备份数据失败！" + FAILED, transfer(s, R.id.layout_backup_upload, "坚果云备份数据"));
        assertEquals("恢复数据失败！" + FAILED, transfer(s, R.id.layout_backup_download, "坚果云恢复数据"));

        // With the exit switch on, back starts a backup that fails.
        s.findViewById(R.id.s_default).performClick();
        m.onBackPressed();
        // After the waiting dialog closes the activity is still open, and a failure dialog holds
        // the exit until it is confirmed.
        Dialog waiting = ShadowDialog.getLatestDialog();
        await(() -> !waiting.isShowing());
        assertFalse(m.isFinishing());
        confirm("备份数据失败");
        assertTrue(m.isFinishing());
    }
}
