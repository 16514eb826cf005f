/*
 * Keeps PopBrowser's shared state in step with page events. onPageStarted sets loading and shows
 * the progress bar. onPageFinished clears loading and navigating, records currentUrl and ends the
 * refresh indicator. doUpdateVisitedHistory counts new history entries. Load errors show the
 * bundled error page and the network dialog, and SSL errors cancel the load.
 */
package com.tallatix.android.view.browser;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.fenshu.R;

/**
 * 弹出层WebView客户端事件处理
 */
@NBSInstrumented
class PopWebViewClient extends NBSWebViewClient {
    final PopBrowser browser;

    PopWebViewClient(PopBrowser popBrowser) {
        browser = popBrowser;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // "tel" links return false, so WebView handles them itself. "sms:" links open the
        // messaging app. All other links load through loadUrl with headers.
        boolean b = true;
        if (url.startsWith("tel")) {
            b = false;
        } else if (url.startsWith("sms:")) {
            // Example: "sms:12345" opens the messaging app with address "12345"; every "sms:" in
            // the URL is removed.
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.putExtra("address", url.replace("sms:", ""));
            intent.setType("vnd.android-dir/mms-sms");
            browser.activity.startActivity(intent);
        } else {
            // PopBrowser.loadUrl adds the cookie check and headers. Returning true stops WebView
            // from also loading the URL itself.
            browser.loadUrl(url);
        }
        return b;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        ToolUtils.log("wb", "RdoBrowser:" + url);
        super.onPageStarted(view, url, favicon);
        ((ProgressBar) browser.rootView.findViewById(R.id.pop_browser_layout_pb)).setVisibility(View.VISIBLE);
        // While this is true, goBack stops the load instead of navigating, and PopWebViewListener
        // ignores refresh requests.
        browser.loading = true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Cleared here so later new pages count toward historyDepth again.
        browser.navigating = false;
        ((ProgressBar) browser.rootView.findViewById(R.id.pop_browser_layout_pb)).setVisibility(View.INVISIBLE);
        browser.webView.refreshComplete();
        // currentUrl is what reload reloads and what request headers are built from.
        browser.currentUrl = url;
        browser.loading = false;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        browser.navigating = false;
        // The error page is loaded directly on the WebView, so it skips PopBrowser.loadUrl and its
        // cookie check.
        browser.webView.getWebView().loadUrl("file:///android_asset/pages/error_page.html");
        browser.showNetworkError();
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        super.doUpdateVisitedHistory(view, url, isReload);

        // goBack and reload set navigating, so their history updates are not counted. Ordinary
        // link loads leave it false, so each new page adds one.
        if (!browser.navigating) {
            browser.historyDepth++;
        }
    }

    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        // Resubmission is always answered with resend, so re-posting a form never prompts the
        // user.
        resend.sendToTarget();
        super.onFormResubmission(view, dontResend, resend);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Every SSL error cancels the load; there is no path that proceeds.
        handler.cancel();
    }
}
