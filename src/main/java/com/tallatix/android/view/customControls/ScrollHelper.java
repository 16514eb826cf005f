/*
 * Reports whether a scrollable view is at its top and starts a vertical fling on it, for
 * AdapterView, ScrollView and WebView targets. The target is looked up again on every call, and a
 * set ScrollableViewProvider takes precedence over a view set directly, so a provider can hand
 * back a different view each time. isAtTop sends each view type to its own static check, and fling
 * does the same with its own set of types.
 */
package com.tallatix.android.view.customControls;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ScrollView;

public class ScrollHelper {
	private ScrollableViewProvider viewProvider;
	private View scrollableView;
	/**
	 * Read once from the running platform; fling compares it with Lollipop to choose the call it
	 * uses.
	 */
	private int sdkVersion = android.os.Build.VERSION.SDK_INT;

	public void setViewProvider(ScrollableViewProvider viewProvider) {
		this.viewProvider = viewProvider;
	}

	public void setScrollableView(View view) {
		this.scrollableView = view;
	}

	private View getScrollableView() {
		// Once a provider is set, the directly set view is ignored, even when the provider returns
		// null.
		return viewProvider == null ? scrollableView : viewProvider.getView();
	}

	public boolean isAtTop() {
		boolean result;
		View view = getScrollableView();
		// With no view to check, the answer is false rather than an exception.
		if (view == null) {
			result = false;
		} else if (view instanceof AdapterView) {
			result = ScrollHelper.isAdapterViewAtTop((AdapterView) view);
		} else if (view instanceof ScrollView) {
			result = ScrollHelper.isScrollViewAtTop((ScrollView) view);
		} else if (view instanceof WebView) {
			result = ScrollHelper.isWebViewAtTop((WebView) view);
		} else {
			// Any other view type is rejected here, while fling ignores types it does not handle.
			throw new IllegalStateException("scrollableView must be a instance of AdapterView|ScrollView|RecyclerView");
		}
		return result;
	}

	private static boolean isAdapterViewAtTop(AdapterView adapterView) {
		boolean result;
		if (null == adapterView) {
			result = false;
		} else {
			int firstVisibleItemPosition = adapterView.getFirstVisiblePosition();
			View itemZeroView = adapterView.getChildAt(0);
			// A list with no child views counts as at top. Otherwise the first visible position
			// must be 0 and that child's top exactly 0, so a list scrolled by one pixel (top -1)
			// is not at top.
			if ((null == itemZeroView) || ((0 == firstVisibleItemPosition) && (null != itemZeroView) && (0 == itemZeroView.getTop()))) {
				result = true;
			} else {
				result = false;
			}
		}
		return result;
	}

	private static boolean isScrollViewAtTop(ScrollView scrollView) {
		// Using <= 0 instead of == 0 also counts a negative scroll offset as top.
		return scrollView != null && scrollView.getScrollY() <= 0;
	}

	private static boolean isWebViewAtTop(WebView webView) {
		return (webView != null) && (webView.getScrollY() <= 0);
	}

	/**
	 * Starts a fling with the given initialVelocity.
	 */
	@SuppressLint("NewApi")
	public void fling(int initialVelocity, int deltaY, int duration) {
		// Only AbsListView subclasses are flung, so an AdapterView that isatTop accepts but is not
		// an AbsListView does not move here.
		View view = getScrollableView();
		if (view instanceof AbsListView) {
			AbsListView absListView = (AbsListView) view;
			// AbsListView.fling needs Lollipop. Older platforms fall back to a smooth scroll by
			// deltaY pixels over duration milliseconds, so callers must pass sensible values for
			// both paths.
			if (sdkVersion >= android.os.Build.VERSION_CODES.LOLLIPOP) {
				absListView.fling(initialVelocity);
			} else {
				absListView.smoothScrollBy(deltaY, duration);
			}
		} else if (view instanceof ScrollView) {
			ScrollView scrollView = (ScrollView) view;
			scrollView.fling(initialVelocity);
		} else if (view instanceof WebView) {
			WebView webView = (WebView) view;
			// Horizontal velocity is 0, so only a vertical fling starts.
			webView.flingScroll(0, initialVelocity);
		}
	}

	/**
	 * Supplies the scrollable view on demand when it may change after setup.
	 */
	public interface ScrollableViewProvider {
		View getView();
	}
}
