/*
 * Makes sure a session cookie exists for the current page, refreshing cookies when it is missing
 * or the check throws, then reloads the current URL without counting it in history.
 */
package com.tallatix.android.view.browser;

import android.text.TextUtils;
import android.webkit.CookieManager;

import com.tallatix.android.view.browser.customControls.TDWebView;

class CookieCheckRunnable implements Runnable {
    final MainBrowserActivity browserActivity;

    CookieCheckRunnable(MainBrowserActivity browserActivity) {
        this.browserActivity = browserActivity;
    }

    @Override
    public void run() {
        try {
        	String cookies = CookieManager.getInstance().getCookie(browserActivity.currentUrl);
			if (TextUtils.isEmpty(cookies) || !cookies.contains("sessionid=")) {
				TDWebView.updateCookies();
			}
        } catch (Exception e) {
            TDWebView.updateCookies();
        }
        // historyLocked makes doUpdateVisitedHistory skip historyStep for this reload;
        // onPageFinished clears it again.
        browserActivity.historyLocked = true;
        // 重新加载当前页面
        browserActivity.loadUrl(browserActivity.currentUrl, true);
    }
}
