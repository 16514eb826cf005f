/*
 * Runs a single-page browser. onCreate builds a TDWebView with touch off, attaches its client, its
 * chrome client and the TaduNative bridge, then sends message 0 to PopHandler to start. The web
 * view client keeps loading and pageUrl current, and the page's bridge sets verifyPage and
 * needBackConfirm. These drive goBack: a running load is stopped, a verify page or a page that
 * asked for it confirms before leaving, and otherwise back steps through history. All delayed work
 * sits on the handler, which onDestroy clears.
 */
package com.tallatix.android.view.browser;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.browser.customControls.TDWebView;
import com.tallatix.fenshu.R;

/**
 * A server page (a push, a notice) in a screen of its own. Extra "url": the page.
 */
public class PopBrowserActivity extends BaseActivity {

    TDWebView browser;
    ProgressBar progressBar;
    String pageUrl;
    boolean verifyPage;
    boolean needBackConfirm;
    boolean reloadPending;
    boolean loading;
    /**
     * Ten seconds; the client posts timeoutTask with this delay when a page starts.
     */
    long timeoutMillis = 10 * 1000;
    Runnable timeoutTask = new ProgressTimeoutTask(this);
    Handler handler = new PopHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popbrowser_activity);
        pageUrl = getIntent().getStringExtra("url");
        progressBar = (ProgressBar) findViewById(R.id.pop_browser_layout_pb);

        browser = new TDWebView(getApplicationContext());
        // No pull-to-refresh here: the page reloads through its links and tadu:flushPage.
        browser.setTouchEnabled(false);
        ((FrameLayout) findViewById(R.id.pop_browser_webview_fl)).addView(browser,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        browser.getWebView().setWebViewClient(new PopBrowserWebViewClient(this));
        browser.getWebView().setWebChromeClient(new ActivityChromeClient(this));
        browser.getWebView().addJavascriptInterface(new PopJsInterface(this), "TaduNative");

        // Loading is left to PopHandler through message 0.
        handler.sendEmptyMessage(0);
    }

    @Override
    protected void onDestroy() {
        // null clears every callback and message, the pending timeout included, before the web
        // view is destroyed.
        handler.removeCallbacksAndMessages(null);
        browser.getWebView().destroy();
        super.onDestroy();
    }

    /** Offline, or without a page, the error page shows. */
    void loadPage(String url) {
        WebView webView = browser.getWebView();
        // An empty URL also covers a missing extra.
        if (TextUtils.isEmpty(url) || !ToolUtils.getNetworkInfo().isConnectToNetwork()) {
            webView.loadUrl("file:///android_asset/pages/error_page.html");
            return;
        }
        // pageUrl goes along as the referer; on a refresh that is the page itself.
        MainBrowserActivity.loadServerPage(webView, url, pageUrl);
    }

    void refresh() {
        loadPage(pageUrl);
    }

    /** Stops a load first; then steps back, and leaves when there is nothing to go back to. */
    void goBack() {
        WebView webView = browser.getWebView();
        // While a page loads, back only stops it, and a second back is needed to step back.
        if (loading) {
            webView.stopLoading();
        } else if (verifyPage) {
            AppDialogHelper.showExitConfirmDialog(this, getString(R.string.browser_backdialog_content), "离开", "继续",
                    new PopBackCallback(this));
        } else if (webView.canGoBack()) {
            webView.goBack();
        } else {
            // With no history left, closePage may still ask if the page called showBackDialog.
            closePage();
        }
    }

    void closePage() {
        // The page sets this through showBackDialog and clears it through cancelBackDialog.
        if (needBackConfirm) {
            AppDialogHelper.showExitConfirmDialog(this, getString(R.string.browser_backdialog_content), "取消", "关闭",
                    new PopConfirmCallback(this));
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }
}
