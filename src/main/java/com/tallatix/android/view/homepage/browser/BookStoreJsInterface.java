/*
 * Bridges page scripts to native code for the store web view, where BookStoreBrowserFragment
 * registers it under the name TaduNative. Scripts call the @JavascriptInterface methods. Some of
 * them act on the fragment or its activity, and the rest pass straight to TaduNativeInterface and
 * return its result unchanged.
 */
package com.tallatix.android.view.homepage.browser;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.android.view.account.LoginActivity;
import com.tallatix.android.view.bookstore.TaduNativeInterface;
import com.tallatix.fenshu.R;

class BookStoreJsInterface
		extends TaduNativeInterface
{
	final BookStoreBrowserFragment fragment;

	BookStoreJsInterface(BookStoreBrowserFragment fragment, BaseActivity activity) {
		super(activity);
		this.fragment = fragment;
	}

	/**
	 * 忽略页面传来的标题
	 */
	@JavascriptInterface
	@Override
	public void changeTitle(final String title)
	{
	}

	/**
	 * The touch lock methods cast the fragment's activity to TDMainActivity, so the fragment must
	 * be hosted by that activity.
	 */
	@JavascriptInterface
	@Override
	public void lockTouchEvent()
	{
		((TDMainActivity) fragment.activity).setTouchLocked(true);
	}

	@JavascriptInterface
	@Override
	public void releaseTouchEvent()
	{
		((TDMainActivity) fragment.activity).setTouchLocked(false);
	}

	@JavascriptInterface
	@Override
	public void showNetworkAnomaly()
	{
		// Replaces whatever the store view shows with the bundled error page.
		fragment.loadPage("file:///android_asset/pages/error_page.html");
	}

	@JavascriptInterface
	@Override
	public void showLogin()
	{
		// Opens LoginActivity from the fragment's activity with a custom enter and exit animation.
		Intent intent = new Intent(fragment.activity, LoginActivity.class);
		fragment.activity.startActivity(intent);
		fragment.activity.overridePendingTransition(R.anim.anim_popup_down_enter, R.anim.slide_out_left);
	}

	@JavascriptInterface
	@Override
	public void showToast(final String toastMsg)
	{
		super.showToast(toastMsg);
	}

	@JavascriptInterface
	@Override
	public int verifyBookInBookrack(final String bookId)
	{
		return super.verifyBookInBookrack(bookId);

	}

	@JavascriptInterface
	@Override
	public void doCopy(final String content)
	{
		super.doCopy(content);
	}
}
