/*
 * Shows a web page in a WebView, with the URL and bar title passed by start(). The right bar
 * button opens the same URL in the system browser. Caches and web storage are cleared before
 * loading and cookies on destroy. Back steps through the page history before closing the screen.
 */
package com.ralmetor.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralmetor.common.base.BaseActivity;
import com.ralmetor.common.utils.SystemHelper;
import com.ralmetor.common.utils.WebViewHelper;

public class BackupDescWebActivity extends BaseActivity {

    /**
     * Extra keys shared by start() and initData(), so they must stay identical on both sides.
     */
    private static final String KEY_URL = "KEY_URL";

    private static final String KEY_TITLE = "KEY_TITLE";

    private WebView webView;

    private String title;

    private String url;

    private WebSettings mWebSettings;

    @Override
    public int getLayoutId() {
        return R.layout.activity_backup_desc_web;
    }

    @Override
    public void initView() {
        initBar(this);
        // The label reads "open in browser"; its click handler is set in initEvent.
        setBarRightTv("在浏览器打开");

        webView = findViewById(R.id.webview);
        // Kept in a field because clearCache later sets the cache mode on these same settings.
        mWebSettings = webView.getSettings();
        // 是否打开js脚本能
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setDomStorageEnabled(true);//设置适应Html5的一些方法
        mWebSettings.setUseWideViewPort(true);// 大视图模式
        mWebSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        mWebSettings.setLightTouchEnabled(true);
        //支持中文编码
        mWebSettings.setDefaultTextEncodingName("UTF-8");
        // Each override only calls super, so loading stays default: super returns false, and links
        // load inside this WebView.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });
        // The page's own title is not used; the bar keeps the title from the intent.
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
    }

    @Override
    public void initData() {
        //处理缓存
        clearCache();
        // Needs webView and mWebSettings from initView already set, because clearCache and loadUrl
        // use them and would throw NullPointerException otherwise.
        url = getIntent().getStringExtra(KEY_URL);
        title = getIntent().getStringExtra(KEY_TITLE);
        // A null title, as from start(context, null, url), leaves the bar title unchanged.
        if (title != null) {
            setBarTitle(title);
        }
        webView.loadUrl(url);
    }

    private void clearCache() {
        // Any exception while clearing is only printed, so the page still loads afterwards.
        try {
            mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.clearFormData();
            webView.clearHistory();
            webView.clearCache(true);
            // WebStorage is app-wide, so this deletes web storage data for every WebView in the
            // app, not only this one.
            WebStorage.getInstance().deleteAllData();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initEvent() {
        setBarRightTvOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the url field at click time, which is the value loaded in initData.
                SystemHelper.systemWebView(mContext, url);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cookies are cleared before super.onDestroy runs.
        WebViewHelper.clearCookie(BackupDescWebActivity.this);
        super.onDestroy();
    }

    /**
     * Puts both extras on the intent; title may be null, and url is used both for loading and for
     * the browser button.
     */
    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, BackupDescWebActivity.class);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_TITLE, title);
        context.startActivity(intent);
    }

    // 捕捉回退事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With history, back goes to the previous page and returning true consumes the event.
        if (webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            webView.goBack();// 返回前一个页面
            return true;
        }
        // 捕捉返回事件
        else if (!webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            // Loads a blank page to stop the current one before closing. Any key other than back
            // returns false without calling super.
            webView.loadUrl("about:blank");
            finish();
        }
        return false;
    }
}
