/*
 * Lets the page set the pop browser's back behaviour. isVerifyPage makes back ask first, and
 * showBackDialog and cancelBackDialog switch the confirm shown when the page is closed. Each call
 * only flips a flag that goBack and closePage read.
 */
package com.tallatix.android.view.browser;

import android.webkit.JavascriptInterface;

import com.tallatix.android.view.bookstore.TaduNativeInterface;

/** The "TaduNative" bridge of the pages in the pop browser; a dialog it opens belongs to that screen. */
class PopJsInterface extends TaduNativeInterface {
    final PopBrowserActivity activity;

    PopJsInterface(PopBrowserActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @JavascriptInterface
    @Override
    public void isVerifyPage() {
        activity.verifyPage = true;
    }

    @JavascriptInterface
    @Override
    public void showBackDialog(String content) {
        activity.needBackConfirm = true;
    }

    @JavascriptInterface
    @Override
    public void cancelBackDialog() {
        activity.needBackConfirm = false;
    }
}
