/*
 * JavaScript bridge for the store page, tied to one fragment. Touch locking and login go through
 * the fragment's main activity, and a network anomaly swaps in the bundled error page. Toast,
 * bookrack checks and copy are handed to the base class. Each override carries
 * @JavascriptInterface so page script can still call it.
 */
package com.tallatix.android.view.bookstore;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.account.LoginActivity;
import com.tallatix.fenshu.R;

 class StoreJsInterface extends TaduNativeInterface {
	final BookStoreBrowserFragment owner;

	StoreJsInterface(final BookStoreBrowserFragment fragment, BaseActivity activity) {
		super(activity);
		owner = fragment;
	}

	@JavascriptInterface
	@Override
	public void changeTitle(final String paramString) {

	}

	@JavascriptInterface
	@Override
	public void lockTouchEvent() {
		// While this lock is set, the main activity holds touch handling until releaseTouchEvent
		// clears it.
		owner.mainActivity.setTouchLocked(true);
	}

	@JavascriptInterface
	@Override
	public void releaseTouchEvent() {
		owner.mainActivity.setTouchLocked(false);
	}

	@JavascriptInterface
	@Override
	public void showNetworkAnomaly() {
		// The same bundled error page that the WebViewClient loads when a load fails.
		owner.loadPage("file:///android_asset/pages/error_page.html");
	}

	@JavascriptInterface
	@Override
	public void showLogin() {
		Intent intent = new Intent(owner.mainActivity, LoginActivity.class);
		owner.mainActivity.startActivity(intent);
		// Opens login with a pop-down enter animation and a slide-out-left exit animation.
		owner.mainActivity.overridePendingTransition(R.anim.anim_popup_down_enter, R.anim.slide_out_left);
	}

	@JavascriptInterface
	@Override
	public void showToast(String msg) {
		super.showToast(msg);
	}
	
	@JavascriptInterface
	@Override
	public int verifyBookInBookrack(final String bookId) {
		// Returns 1 when the book is on the shelf and -1 otherwise.
		return super.verifyBookInBookrack(bookId);
	}
	
	@JavascriptInterface
	@Override
	public void doCopy(String text) {
		super.doCopy(text);
	}


}
