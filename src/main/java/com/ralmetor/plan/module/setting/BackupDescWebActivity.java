/*
 * Shows a help page in an embedded WebView, with its address and bar title supplied as Intent
 * extras. start packs the URL and title under KEY_URL and KEY_TITLE, and initData reads them back.
 * initData sets the title only when one was given and then loads the page. initView must run
 * before initData, because it looks up and configures the WebView that initData loads into. The
 * bar's right button hands the same URL to SystemHelper.systemWebView. The back key steps through
 * the page history before leaving the screen.
 */
package com.ralmetor.plan.module.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralmetor.plan.R;
import com.ralmetor.plan.framework.base.BaseActivity;
import com.ralmetor.plan.framework.utils.SystemHelper;

/**
 * describe : 帮助说明界面
 */
public class BackupDescWebActivity extends BaseActivity {

    private Context mContext;

    /**
     * Extra keys shared by start, which writes them, and initData, which reads them.
     */
    private static final String KEY_TITLE = "KEY_TITLE";
    private static final String KEY_URL = "KEY_URL";

    private String title;
    private String url;

    private WebView webView;
    private WebSettings mWebSettings;

    @Override
    public int getLayoutId() {
        return R.layout.activity_backup_desc_web;
    }

    @Override
    public void initView() {
        initBar(this);
        setBarRightTv("在浏览器打开");

        webView = findViewById(R.id.webview);

        //获取WebSettings()方法，该方法用于配置webview
        mWebSettings = webView.getSettings();
        //可以执行JavaScript脚本
        mWebSettings.setJavaScriptEnabled(true);
        // Turns on DOM storage (localStorage/sessionStorage) for pages that use it.
        mWebSettings.setDomStorageEnabled(true);
        //设置使网页布局适应webview。即使网页缩放等
        mWebSettings.setUseWideViewPort(true);
        //自动缩放网页到sreen的大小
        mWebSettings.setLoadWithOverviewMode(true);
        // Also sets a default text encoding for pages that do not declare their own.
        mWebSettings.setLightTouchEnabled(true);
        mWebSettings.setDefaultTextEncodingName("UTF-8");
        //不使用默认系统浏览器WebViewClient，实现shouldOverURLLoading重写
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
        // The received page title is passed to the base class only and does not replace the bar
        // title.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

        });
    }

    @Override
    public void initData() {
        mContext = this;
        url = getIntent().getStringExtra(KEY_URL);
        title = getIntent().getStringExtra(KEY_TITLE);
        // Without a title extra, the bar title is left as initBar set it.
        if (title != null) {
            setBarTitle(title);
        }

        webView.loadUrl(url);
    }

    @Override
    public void initEvent() {
        setBarRightTvOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemHelper.systemWebView(mContext, url);
            }
        });
    }

    /**
     * 设置webView返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //返回上一页面
        if (webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back press, so the activity stays open while history
            // remains.
            webView.goBack();
            return true;
        } else if (!webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            //退出网页
            webView.loadUrl("about:blank");
            // Blanks the page and then closes the activity once there is no history to go back to.
            finish();
        }

        // Also reached after finish and for every non-back key. The method does not call super, so
        // those keys are reported as unhandled.
        return false;
    }

    /**
     * Both strings travel as Intent extras and are read back in initData.
     */
    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, BackupDescWebActivity.class);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_TITLE, title);
        context.startActivity(intent);
    }

}
