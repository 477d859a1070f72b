/*
 * Opens a help page through the web view plugin service and follows the started intent into
 * BackupDescWebActivity. It checks the bar title and the loaded address, then the bar button that
 * hands the page to an outside browser. Last comes the back key, which steps back through web
 * history before it closes the screen.
 */
package com.ralmetor.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralmetor.common.component_service.IWebViewPlugin;
import com.ralmetor.common.component_service.base.PluginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebViewPluginTest {

    /**
     * A page on the loopback stub server; it must reappear unchanged as the web view's loaded URL
     * and as the browser intent's data.
     */
    private static final String PAGE = "http://127.0.0.1:8089/BackupDesc/index.html";

    @Test
    public void pluginOpensThePageInTheWebView() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // as the program calls it: title first, then the address
        PluginManager.service(IWebViewPlugin.class).openWebViewPage(host, "Help", PAGE);
        // The plugin starts the web screen from the host activity, and the intent it uses must
        // carry both the title and the address.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(BackupDescWebActivity.class.getName(), intent.getComponent().getClassName());

        BackupDescWebActivity web = Robolectric.buildActivity(BackupDescWebActivity.class, intent).setup().get();
        assertEquals("Help", ((TextView) web.findViewById(R.id.bar_title)).getText().toString());
        WebView webView = web.findViewById(R.id.webview);
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());

        // the bar button opens the same page outside the app
        web.findViewById(R.id.bar_right_btn).performClick();
        Intent browser = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(PAGE, browser.getDataString());

        // back walks the page history first, then closes
        shadowOf(webView).pushEntryToHistory(PAGE);
        shadowOf(webView).pushEntryToHistory("http://127.0.0.1:8089/other.html");
        // With two history entries the web view can go back once, so the first back key stays on
        // the screen and the second, with nothing left to go back to, finishes it.
        web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(web.isFinishing());
        web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(web.isFinishing());
    }
}
