/*
 * Drives MainBrowserActivity's load state from WebView events. onPageStarted sets loading,
 * restarts the timeout task and resets the progress bar; onPageFinished and onReceivedError clear
 * progressVisible and historyLocked, and onPageFinished also records currentUrl, sets the title
 * and ends pull-to-refresh. Every link click is taken over and sent to the dialer or to openUrl,
 * and doUpdateVisitedHistory counts steps in historyStep unless historyLocked is set.
 */
package com.tallatix.android.view.browser;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Message;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.tallatix.android.common.util.ToolUtils;

@NBSInstrumented
class MainBrowserWebViewClient extends NBSWebViewClient {
    final MainBrowserActivity browserActivity;

    MainBrowserWebViewClient(MainBrowserActivity browserActivity) {
        this.browserActivity = browserActivity;
    }

    /**
     * 处理tel链接和openUrl
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, final String url) {
        super.shouldOverrideUrlLoading(webView, url);
        webView.clearFocus();
        // Returning true tells WebView not to load the URL itself, so navigation happens only
        // through openUrl or the dialer.
        boolean result = true;
        // Tel links open the dialer. All other URLs go through openUrl. Both return true.
        if (url.startsWith("tel:")) {
            browserActivity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
        } else {
            browserActivity.openUrl(url);
        }
        return result;
    }

    /**
     * 页面开始
     */
    @Override
    public void onPageStarted(WebView webView, String url, Bitmap facIcon) {
        ToolUtils.log("wb", "MainBrowser:" + url);
        browserActivity.ignoreRedirect = false;
        super.onPageStarted(webView, url, facIcon);
        // Removing first leaves at most one pending timeoutTask; a page start that follows another
        // restarts the full timeoutMillis wait.
        browserActivity.handler.removeCallbacks(browserActivity.timeoutTask);
        browserActivity.handler.postDelayed(browserActivity.timeoutTask, browserActivity.timeoutMillis);
        if (browserActivity.progressVisible) {
            browserActivity.progressBar.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE hides the bar but keeps its layout space.
            browserActivity.progressBar.setVisibility(View.INVISIBLE);
        }
        browserActivity.progressBar.setProgress(0);
        browserActivity.pendingReload = false;
        browserActivity.loading = true;

    }

    /**
     * 页面结束
     */
    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        if (browserActivity.progressVisible) {
            browserActivity.progressBar.startAnimation(browserActivity.fadeInAnimation);
        }
        browserActivity.progressVisible = false;
        browserActivity.historyLocked = false;
        // currentUrl changes only for URLs ToolUtils.isHttpUrl accepts; other loads leave the
        // previous value, which CookieCheckRunnable reloads.
        if (ToolUtils.isHttpUrl(url)) {
            browserActivity.currentUrl = url;
        }
        browserActivity.titleView.setText(ToolUtils.translatePageTitle(webView.getTitle()));
        // Clearing loading lets BrowserControlListener.onRefresh reload again.
        browserActivity.loading = false;
        // Ends the pull-to-refresh state once the page has loaded.
        if (browserActivity.browser != null)
            browserActivity.browser.refreshComplete();
    }

    /**
     * 加载错误
     */
    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        if (browserActivity.progressVisible) {
            browserActivity.progressBar.startAnimation(browserActivity.fadeInAnimation);
        }
        browserActivity.historyLocked = false;
        browserActivity.progressVisible = false;
        browserActivity.loadUrl("file:///android_asset/pages/error_page.html", true);
    }

    @Override
    public void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
        ToolUtils.log("doUpdateVisitedHistory", url);
        // Reloads, and loads made while historyLocked is true as CookieCheckRunnable sets it,
        // neither increment historyStep nor reach the super call.
        if (!browserActivity.historyLocked && !isReload) {
            // 区分历史记录
            browserActivity.historyStep++;
            ToolUtils.log("MainBrowserActivity", "step = " + browserActivity.historyStep);
            super.doUpdateVisitedHistory(webView, url, isReload);
        }
    }

    /**
     * 处理表单重新提交
     */
    @Override
    public void onFormResubmission(WebView webView, Message dontResend, Message resend) {
        // resend is sent first, so the form is submitted again; dontResend is only passed on to
        // the super call.
        resend.sendToTarget();// 处理了重新提交
        super.onFormResubmission(webView, dontResend, resend);
    }

    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Every SSL error cancels the request; no certificate error is allowed to proceed.
        handler.cancel();
    }
}
