/*
 * Three callbacks a page can fire: shown, hidden and refreshed.
 */
package com.tallatix.android.view.browser;

/**
 * web有提供显式回调时，实现这个接口来接收各类事件通知
 */
public interface BrowserViewListener {
	void onPageShow();

	void onPageHide();

	void onPageRefresh();
}
