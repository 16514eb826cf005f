/*
 * Extends the shared TaduNativeInterface bridge with two behaviours for community pages: a network
 * failure replaces the page with the error page bundled in the app, and a login request goes to
 * the fragment's host when it has one.
 */
package com.tallatix.android.view.bookstore.yutang;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.account.LoginActivity;
import com.tallatix.android.view.bookstore.TaduNativeInterface;
import com.tallatix.fenshu.R;

/**
 * The "TaduNative" bridge of a community page (YuTangWebFragment).
 */
class YuTangNativeInterface extends TaduNativeInterface {
    final YuTangWebFragment fragment;

    YuTangNativeInterface(YuTangWebFragment fragment, BaseActivity activity) {
        super(activity);
        this.fragment = fragment;
    }

    @JavascriptInterface
    @Override
    public void showNetworkAnomaly() {
        fragment.loadUrl("file:///android_asset/pages/error_page.html", null);
    }

    /** The host screen asks for the login when it can, else the login screen opens. */
    @JavascriptInterface
    @Override
    public void showLogin() {
        if (fragment.host != null) {
            fragment.host.onLoginRequired();
        } else {
            // Without a host, the fragment's activity must be a BaseActivity; the login screen
            // then slides in with the popup animation.
            BaseActivity activity = (BaseActivity) fragment.getActivity();
            activity.startActivity(new Intent(activity, LoginActivity.class));
            activity.overridePendingTransition(R.anim.anim_popup_down_enter, R.anim.slide_out_left);
        }
    }
}
