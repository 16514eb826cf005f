/*
 * Bridge object exposed to the book store page's JavaScript. Each method is re-annotated with
 * @JavascriptInterface so scripts can call it. Calls act on the owning BookBarTab and its
 * activity: they lock or release touch, load the bundled error page, or open the login screen.
 * Title changes are ignored, and the toast, bookrack check and copy calls pass through to the
 * parent class.
 */
package com.tallatix.android.view.bookstore;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.account.LoginActivity;
import com.tallatix.fenshu.R;

class BookStoreJsInterface extends TaduNativeInterface {
    final BookBarTab owner;

    BookStoreJsInterface(BookBarTab owner, BaseActivity mParentActivity) {
        super(mParentActivity);
        this.owner = owner;
    }

    @JavascriptInterface
    @Override
    public void changeTitle(String title) {
    }

    // 锁定控件状态
    @JavascriptInterface
    @Override
    public void lockTouchEvent() {
        // The lock stays until the page calls releaseTouchEvent.
        owner.activity.setTouchLocked(true);
    }
    // 释放控件状态
    @JavascriptInterface
    @Override
    public void releaseTouchEvent() {
        owner.activity.setTouchLocked(false);
    }

    @JavascriptInterface
    @Override
    public void showNetworkAnomaly() {
        // Loads the bundled error page into the owner's web view.
        owner.loadUrl("file:///android_asset/pages/error_page.html");
    }

    @JavascriptInterface
    @Override
    public void showLogin() {
        // Starts LoginActivity from the owner's activity with a custom enter and exit animation.
        Intent intent = new Intent(this.owner.activity, LoginActivity.class);
        owner.activity.startActivity(intent);
        owner.activity.overridePendingTransition(R.anim.anim_popup_down_enter, R.anim.slide_out_left);
    }

    @JavascriptInterface
    @Override
    public void showToast(String text) {
        // Overridden only to carry the annotation; the behaviour comes from the parent class.
        super.showToast(text);
    }

    @JavascriptInterface
    @Override
    public int verifyBookInBookrack(String params) {
        return super.verifyBookInBookrack(params);
    }

    // 处理文本复制
    @JavascriptInterface
    @Override
    public void doCopy(String value) {
        super.doCopy(value);
    }
}
