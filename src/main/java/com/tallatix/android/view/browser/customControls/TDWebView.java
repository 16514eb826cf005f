/*
 * A PullToRefreshBase whose content is a WebView, ready to pull when the page is scrolled to its
 * top. Constructors set up the WebView only after the superclass has created it through
 * createRefreshableView. The static updateCookies writes the session id cookie for the app's
 * resolved and configured hosts into the shared cookie store.
 */
package com.tallatix.android.view.browser.customControls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.HttpTools;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.fenshu.R;

@SuppressLint("NewApi")
public class TDWebView extends PullToRefreshBase {
	
    @Override
	protected View createRefreshableView(Context context, AttributeSet attrs) {
		// Called from the superclass constructor, before these constructors run.
		return init(context, attrs);
	}
	  
    public TDWebView(Context context) {
        super(context);
		try {
			// Skipped in the layout editor preview. This constructor also hides the vertical
			// scrollbar, which the attribute-set constructor does not.
			if (!isInEditMode()) {
				((WebView) refreshableView).getSettings().setJavaScriptEnabled(true);
				((WebView) refreshableView).getSettings().setSaveFormData(false);
				((WebView) refreshableView).getSettings().setBuiltInZoomControls(false);
				requestFocusFromTouch();
				((WebView) refreshableView).getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
				((WebView) refreshableView).getSettings().setDomStorageEnabled(true);
				((WebView) refreshableView).getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
				refreshableView.setVerticalScrollBarEnabled(false);
				refreshableView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
  
	public TDWebView(Context context, int mode) {
		// This constructor applies none of the WebView settings the other two set.
		super(context, mode);
	}
  
	public TDWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		try {
			// Unlike the context-only constructor, this one also turns off password saving.
			if (!isInEditMode()) {
				((WebView) refreshableView).getSettings().setJavaScriptEnabled(true);
				((WebView) refreshableView).getSettings().setSaveFormData(false);
				((WebView) refreshableView).getSettings().setSavePassword(false);
				((WebView) refreshableView).getSettings().setBuiltInZoomControls(false);
				requestFocusFromTouch();
				((WebView) refreshableView).getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
				((WebView) refreshableView).getSettings().setDomStorageEnabled(true);
				((WebView) refreshableView).getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
				refreshableView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected WebView init(Context context, AttributeSet attrs) {
		return new WebView(context, attrs);
	}

	public WebView getWebView() {
		return (WebView) refreshableView;
	}

	@Override
	protected boolean isReadyForPullStart() {
        // True only when the page is scrolled to its very top.
        return refreshableView.getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullEnd() {
        // Compares the scroll against the scaled content height minus the view height: content
        // 2000 at scale 1.5 gives 3000, and with an 800 px view it is ready from scrollY 2200.
        return refreshableView.getScrollY() >= (Math.floor(((WebView) refreshableView).getContentHeight() * ((WebView) refreshableView).getScale()) - refreshableView.getHeight());
	}

	/**
	 * 更新cookie
	 */
	public static void updateCookies() {
		try {
			CookieSyncManager.createInstance(ApplicationData.instance);
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);
	        String host = ApplicationData.instance.getAnalysisHost().resolveHost(ToolUtils.getServerHost());
	        String bookbarHost = ApplicationData.instance.getAnalysisHost().resolveHost(ToolUtils.extractHost(ToolUtils.getString(R.string.bookBarAddress)));

	        // A cookie is set for a resolved host only when it differs from the configured host
	        // name.
	        if ((!TextUtils.isEmpty(host)) && !(ToolUtils.getServerHost().equals(host))) {
	        	cookieManager.setCookie("http://" + host, "sessionid=" + ApplicationData.instance.getUserManager().getSessionId());
	        }
	        if ((!TextUtils.isEmpty(bookbarHost)) && !(ToolUtils.extractHost(ToolUtils.getString(R.string.bookBarAddress)).equals(bookbarHost))) {
	        	cookieManager.setCookie("http://" + bookbarHost, "sessionid=" + ApplicationData.instance.getUserManager().getSessionId());
	        }
			String host1 = HttpTools.getFirstHost(ToolUtils.getString(R.string.address));
			if (!TextUtils.isEmpty(host1)) {
				// The Domain has a leading dot, so the cookie also covers subdomains of the host.
				cookieManager.setCookie(host1, "sessionid=" + ApplicationData.instance.getUserManager().getSessionId() + ";" + "Domain=" + "." + host1 + ";"+"Path = /");
			} else {
				cookieManager.setCookie(ToolUtils.getString(R.string.address), "sessionid=" + ApplicationData.instance.getUserManager().getSessionId());
				cookieManager.setCookie(ToolUtils.getString(R.string.bookBarAddress), "sessionid=" + ApplicationData.instance.getUserManager().getSessionId());
			}
			// Sync pushes the cookies to persistent storage. Any Exception or Error in this method
			// is caught and dropped, so the call never throws.
			CookieSyncManager.getInstance().sync();
		} catch (Exception e) {

		} catch (Error E){

		}


	}

}
