/*
 * Runs the app's network jobs against the local server that StubHosts.use sets as both hosts
 * before each test. The jobs are the version check on the main screen with its update dialog, the
 * settings rows that open web pages, and the daily-article screen loaded over Volley. Work from
 * other threads shows only after the main looper runs, so await idles it in a loop until a
 * condition holds. AppClient.isNoNeedShow and isAlwaysPlay are static and outlive a test, so setUp
 * and tearDown clear them; tests that are not about the version check set isNoNeedShow first.
 */
package com.ralmetor.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.ralmetor.cloud_storage.BackupActivity;
import com.ralmetor.cloud_storage.SettingActivity;
import com.ralmetor.common.BackupDescWebActivity;
import com.ralmetor.common.utils.SettingManagerUtils;
import com.ralmetor.plan.framework.UpdateVersionVM;
import com.ralmetor.plan.framework.base.AppClient;
import com.ralmetor.plan.framework.dialog.UpdateVersionDialog;
import com.ralmetor.plan.framework.update_version.UpdateVersionBean;
import com.ralmetor.plan.module.MainActivity;
import com.ralmetor.plan.module.diary_article.MeiriyiwenActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;

/** The jobs that talk to the maker's server and the article site, here the stand-in server (stubs/server). */
@RunWith(RobolectricTestRunner.class)
public class HostsTest {

    /**
     * Fragment tag under which the update dialog is added to MainActivity's fragment manager.
     */
    private static final String TAG = "TAG_UPDATE_VERSION";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        StubHosts.use();
        AppClient.isNoNeedShow = false;
        AppClient.isAlwaysPlay = false;
    }

    @After
    public void tearDown() {
        AppClient.isNoNeedShow = false;
        AppClient.isAlwaysPlay = false;
    }

    /** Idles the main looper until the answer from the other threads has shown (15 s at most). */
    private static void await(Callable<Boolean> done) throws Exception {
        // The condition is checked before each sleep, so a condition already met costs nothing;
        // the final assert fails the test if the time ran out.
        for (int i = 0; i < 750 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> T started(Class<T> cls) {
        // Consumes the next intent the app started, checks its target class, then builds that
        // activity from the same intent so the screen receives its extras.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void assertUpdateDialog(Dialog dialog) {
        // A non-forced update dialog: the title, the change list from the server's answer and the
        // normal button row shown.
        assertEquals("版本升级", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("1、新增统计页面\n2、修复已知问题", ((TextView) dialog.findViewById(R.id.tv_update_info)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.layout_btn).getVisibility());
    }

    @Test
    public void newerVersionShowsTheDialogUntilIgnored() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The version check answers off the main thread, so the dialog fragment appears only after
        // waiting.
        await(() -> controller.get().getSupportFragmentManager().findFragmentByTag(TAG) != null);
        assertUpdateDialog(((UpdateVersionDialog) controller.get().getSupportFragmentManager().findFragmentByTag(TAG)).getDialog());

        // the system recreates the screen in a new process: the restored dialog keeps its text before the
        // check has answered again, and the check's answer gives its buttons their work back
        Bundle saved = new Bundle();
        controller.saveInstanceState(saved);
        // With the flag set, the recreated screen starts no new check, so the dialog found there
        // must be the one restored from the saved state.
        AppClient.isNoNeedShow = true;
        ActivityController<MainActivity> restored = Robolectric.buildActivity(MainActivity.class).setup(saved);
        Dialog dialog = ((UpdateVersionDialog) restored.get().getSupportFragmentManager().findFragmentByTag(TAG)).getDialog();
        assertUpdateDialog(dialog);
        AppClient.isNoNeedShow = false;
        // Once the flag is cleared, pause and resume let the check run again. The skip button
        // starts the browser only after the answer has arrived, so await keeps clicking until an
        // intent appears.
        restored.pause().resume();
        Intent[] browser = new Intent[1];
        await(() -> {
            dialog.findViewById(R.id.btn_skip_google_play).performClick();
            return (browser[0] = shadowOf(app).getNextStartedActivity()) != null;
        });
        assertEquals(Intent.ACTION_VIEW, browser[0].getAction());
        // The button opens the download page under the configured server host.
        assertEquals(StubHosts.STUB + "WeDoX/download_app.html", browser[0].getDataString());
        // The answer reuses the restored dialog instead of adding a second one.
        assertEquals(1, restored.get().getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof UpdateVersionDialog).count());

        // Ignore dismisses the dialog once the looper has run.
        dialog.findViewById(R.id.btn_ignore).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        // the next start on the same day (a new process: the flags are clear again) asks again and stays quiet
        AppClient.isAlwaysPlay = false;
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The check sets isNoNeedShow when it decides to stay quiet. Waiting for the flag means
        // the answer has come, so the missing fragment is a result and not a race.
        await(() -> AppClient.isNoNeedShow);
        assertNull(again.getSupportFragmentManager().findFragmentByTag(TAG));
    }

    @Test
    public void sameVersionShowsNothingAndTheIgnoreRules() throws Exception {
        // Sets the installed version code to 2; with it the server's answer leads to no dialog.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).setLongVersionCode(2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> AppClient.isNoNeedShow);
        assertNull(main.getSupportFragmentManager().findFragmentByTag(TAG));

        // an ignore holds for the ignored version only, and never against a forced upgrade
        UpdateVersionBean bean = new UpdateVersionBean();
        bean.setHas_new_version(true);
        bean.setNewest_version(3);
        UpdateVersionVM vm = new UpdateVersionVM();
        SettingManagerUtils settings = new SettingManagerUtils(app);
        // The ignore record is JSON in the settings: the installed version, the ignored version
        // and an expiry in epoch milliseconds, here one minute ahead.
        settings.saveParam("KEY_IGNORE_VERSION", "{\"currentVersionCode\":2,\"ignoreVersionCode\":3,\"ignoreVersionExpirationTime\":"
                + (System.currentTimeMillis() + 60000) + "}");
        // The newest version equals the ignored version 3, the upgrade is not forced and the
        // record has not expired, so no dialog.
        assertFalse(vm.needShowUpdateVersionDialog(bean));
        bean.setNewest_version(4);
        assertTrue(vm.needShowUpdateVersionDialog(bean));
        bean.setNewest_version(3);
        bean.setForce_upgrade(true);
        assertTrue(vm.needShowUpdateVersionDialog(bean));
        // an expired ignore shows the dialog again
        bean.setForce_upgrade(false);
        // An expiry of 0 lies in the past.
        settings.saveParam("KEY_IGNORE_VERSION", "{\"currentVersionCode\":2,\"ignoreVersionCode\":3,\"ignoreVersionExpirationTime\":0}");
        assertTrue(vm.needShowUpdateVersionDialog(bean));

        // a forced upgrade shows no ignore row
        UpdateVersionDialog forced = UpdateVersionDialog.newInstance();
        // The third argument marks the upgrade forced; the visibility checks below depend on it.
        forced.setUpdateVersionInfo("版本升级", "必须升级", true);
        forced.showDialogByDefaultTag(main.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, forced.getDialog().findViewById(R.id.layout_btn).getVisibility());
        assertEquals(View.VISIBLE, forced.getDialog().findViewById(R.id.layout_btn_force).getVisibility());
    }

    private void assertWebPage(String page) {
        BackupDescWebActivity web = started(BackupDescWebActivity.class);
        // The web screen must have loaded the page path under the configured server host.
        assertEquals(StubHosts.STUB + page, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void settingsRowsOpenTheMakersPagesInTheWebView() {
        // Keeps the update dialog away so the clicks reach the settings rows.
        AppClient.isNoNeedShow = true;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_setting).performClick();
        main.findViewById(R.id.layout_more_app).performClick();
        assertWebPage("WeDoX/download_app.html");
        main.findViewById(R.id.layout_update_version).performClick();
        assertWebPage("WeDoX/plan100-update/");
        main.findViewById(R.id.layout_data_upload).performClick();
        // Data upload opens SettingActivity, its backup row opens BackupActivity, and that
        // screen's help row opens the web page.
        started(SettingActivity.class).findViewById(R.id.layout_backup).performClick();
        started(BackupActivity.class).findViewById(R.id.layout_backup_desc_web).performClick();
        assertWebPage("BackupDesc/index.html");
    }

    /** The screen shows one of the server's article files: title, author, and the text from its start. */
    private static void assertArticle(Activity a) throws Exception {
        // Reads the server's article files relative to the working directory: the first line is
        // the title, the second the author, the third the start of the text. The title on screen
        // chooses the file.
        for (File file : new File("stubs/server/articles").listFiles()) {
            List<String> lines = Files.readAllLines(file.toPath());
            if (lines.get(0).equals(text(a, R.id.tv_article_title))) {
                assertEquals(lines.get(1), text(a, R.id.tv_article_author));
                assertTrue(text(a, R.id.tv_article_content).trim().startsWith(lines.get(2)));
                return;
            }
        }
        // A title that matches no file fails the test, with the title as the message.
        fail(text(a, R.id.tv_article_title));
    }

    private static long volleyThreads() {
        // Counts every live Volley network dispatcher thread in the JVM, so the test compares
        // against a count taken before the screen starts.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher && t.isAlive()).count();
    }

    @Test
    public void articleScreenShowsTheServersArticleOrTheNoNetworkView() throws Exception {
        AppClient.isNoNeedShow = true;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_setting).performClick();
        main.findViewById(R.id.layout_meiriyiwen).performClick();
        long threads = volleyThreads();
        ActivityController<MeiriyiwenActivity> screen = Robolectric.buildActivity(MeiriyiwenActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        MeiriyiwenActivity article = screen.get();
        // The loading dialog closes when a load finishes, which marks the answer's arrival.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertArticle(article);
        article.findViewById(R.id.btn_random).performClick();
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertArticle(article);
        assertEquals(View.GONE, article.findViewById(R.id.layout_no_net).getVisibility());
        // both loads went through one request queue, whose threads end with the screen
        assertEquals(threads + 4, volleyThreads());
        screen.destroy();
        // The threads end asynchronously after destroy, so the test waits until the count falls
        // back to the baseline.
        await(() -> volleyThreads() == threads);

        // With the article host changed to this address, the test expects the load to fail, the
        // no-network layout to show and the article to be hidden.
        new SettingManagerUtils(app).saveParam(SettingManagerUtils.KEY_ARTICLE_HOST, "http://127.0.0.1:9/");
        MeiriyiwenActivity offline = Robolectric.buildActivity(MeiriyiwenActivity.class).setup().get();
        await(() -> offline.findViewById(R.id.layout_no_net).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, offline.findViewById(R.id.acty_meiriyiwen_article_scrollView).getVisibility());
    }
}
