/*
 * Shows the book store channel page in a TDWebView, or a bundled error page when there is no
 * network. initViews builds the web view, attaches the chrome client, web view client,
 * pull-to-refresh listener and the TaduNative script bridge, then posts the first real load 800 ms
 * later. Tab selection, refresh, pull-to-refresh and the event_update_bookstore bus event all end
 * in refreshPage or loadBookStore, which load through loadPageWithHeaders. The helper classes in
 * this package read and write progressBar, webView, handler, showProgress and timeoutRunnable
 * directly.
 */
package com.tallatix.android.view.homepage.browser;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.task2.AccountTasks;
import com.tallatix.android.common.task2.HeaderBuilder;
import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.android.view.bookstore.BookStoreView;
import com.tallatix.android.view.browser.UrlSchemeHandler;
import com.tallatix.android.view.browser.customControls.TDWebView;
import com.tallatix.fenshu.R;

import org.greenrobot.eventbus.Subscribe;

import java.util.Map;

public class BookStoreBrowserFragment
		extends BaseFragment
{
	private static final String logTag = "tadu:BookStoreBrowerFragment";

	ProgressBar progressBar;
	/**
	 * Created in initWebView rather than inflated, so it is null until initViews runs.
	 */
	TDWebView webView;

	/**
	 * 是否显示进度条
	 */
	boolean showProgress = false;

	/**
	 * WebView 加载超时时间(毫秒)
	 */
	long timeoutMillis = 10 * 1000;
	/**
	 * Bound to the looper of the thread that constructs the fragment; it carries both the first
	 * load and the page timeout.
	 */
	Handler handler = new Handler();

	private String baseUrl;
	private BookStoreView.BookStoreTab currentTab;

	private static final String innerParamKey = "_innerParam";

	/**
	 * Static, so once a logged-in user is seen it stays true for every instance in the process and
	 * the login check is skipped.
	 */
	private static boolean loginChecked = false;

	private int innerParamIndex = 0;

	/**
	 * Reposted with timeoutMillis delay at every page start; when it fires it ends the
	 * pull-to-refresh state.
	 */
	Runnable timeoutRunnable = new ScrollTopTask(this);

	private Runnable reloadRunnable = new ReloadTask(this);

	public BookStoreBrowserFragment()
	{
		super();

		currentTab = BookStoreView.BookStoreTab.首页;
		baseUrl = ToolUtils.withServerAddress("/android/channel/");
	}

	public static Fragment newInstance()
	{
		return new BookStoreBrowserFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.bookstore_brower_fragment_layout, container, false);
	}

	@Override
	public void initViews()
	{
		progressBar = (ProgressBar) rootView.findViewById(R.id.bookstore_secondbrowser_title_pb);

		initWebView();
	}

	@Override
	public void onPageReady()
	{
		// Stores today's compact date under a per-user key built by
		// PreferenceUtils.appendUsername.
		PreferenceUtils.setTaskString(PreferenceUtils.appendUsername("task_open_bookstore "),
				ToolUtils.getCurrentDateCompact());
	}

	@Override
	public void collapseMenu()
	{

	}

	@Override
	public void onPageSelected()
	{
		refreshPage();
	}

	@Override
	public void refresh()
	{
		refreshPage();
	}

	@Override
	public void onPageUnselected()
	{
		// Returns the page to the top so it starts there when the tab is shown again.
		if(webView != null)
			webView.getWebView().scrollTo(0,0);
	}

	@Subscribe
	public void onEventMainThread(String event)
	{
		// Acts only on the update event and only once the web view exists; offline it shows the
		// error page.
		if (TextUtils.equals("event_update_bookstore", event) && webView != null)
		{
			boolean isCon = ToolUtils.getNetworkInfo().isConnectToNetwork();
			if (!isCon)
			{
				loadPage("file:///android_asset/pages/error_page.html");
			}
			else
			{
				loadBookStore(false);
			}
		}

	}

	private void initWebView()
	{
		webView = new TDWebView(activity.getApplicationContext());
		// Added at index 0 so it is drawn beneath the layout's existing children.
		RelativeLayout.LayoutParams lytParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		((ViewGroup) rootView).addView(webView, 0, lytParams);

		loadPage("file:///android_asset/pages/default_page.html");

		WebSettings webSettings = webView.getWebView().getSettings();
		webSettings.setDomStorageEnabled(true);
		webSettings.setJavaScriptEnabled(true);
		// Before KitKat, images are held back until BookStoreWebViewClient.onPageFinished turns
		// automatic loading on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			webSettings.setLoadsImagesAutomatically(true);
		}
		else
		{
			webSettings.setLoadsImagesAutomatically(false);
		}

		webView.setOnRefreshListener(new BrowserViewListener(this));
		webView.getWebView().setWebViewClient(new BookStoreWebViewClient(this));
		webView.getWebView().setWebChromeClient(new BookStoreWebChromeClient(this));

		webView.getWebView().addJavascriptInterface(new BookStoreJsInterface(this, activity), "TaduNative");

		// 延迟加载书城首页
		handler.postDelayed(reloadRunnable, 800);
	}

	/**
	 * The two bundled asset pages load as given; any other url is rewritten by the analysis host,
	 * and cookies are synced when the session cookie is missing or the lookup throws. The tag
	 * keeps the address actually loaded.
	 */
	void loadPageWithHeaders(String url, Map<String, String> headers)
	{
		if (!"file:///android_asset/pages/default_page.html".equals(url)
				&& !"file:///android_asset/pages/error_page.html".equals(url))
		{
			url = ApplicationData.instance.getAnalysisHost().resolveUrl(url);
			// 缺少会话 Cookie 时同步 Cookie
			try
			{
				String existingTDCookie = CookieManager.getInstance().getCookie(url);
				if (TextUtils.isEmpty(existingTDCookie) || !existingTDCookie.contains("sessionid="))
				{
					TDWebView.updateCookies();
				}
			}
			catch (Exception ignored)
			{
				TDWebView.updateCookies();
			}
		}

		if (headers == null)
			webView.getWebView().loadUrl(url);
		else
			webView.getWebView().loadUrl(url, headers);
		webView.getWebView().setTag(url);
	}

	void loadPage(String url)
	{
		loadPageWithHeaders(url, null);
	}

	void loadBookStore(boolean refresh)
	{
		// 检查当前登录状态是否有效
		if (!loginChecked)
		{
			// Not logged in: AccountTasks checks login with no callback and loginChecked stays
			// false, so the check repeats on the next load; the store page still loads below.
			if (TextUtils.isEmpty(ApplicationData.instance.getUserManager().getUserId()) || !ApplicationData.instance.getUserManager().isLoggedIn())
			{
				try
				{
					new AccountTasks().checkLogin(getActivity() , null);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			else
			{
				loginChecked = true;
			}
		}
		try
		{
			// Set before loading because onPageStarted reads it to show or hide the progress bar.
			showProgress = refresh;

			boolean isCon = ToolUtils.getNetworkInfo().isConnectToNetwork();
			if (isCon)
			{
				String url = baseUrl + "?" + buildQueryString();
				if (currentTab != BookStoreView.BookStoreTab.排行 && currentTab != BookStoreView.BookStoreTab.分类
						&& currentTab != BookStoreView.BookStoreTab.书吧 && url != null)
				{
					// Keeps the counter in 1..99: from 98 the next value is 99, and from 99 it
					// resets and becomes 1, giving &_innerParam=1, so consecutive loads use
					// different URLs.
					if (innerParamIndex >= 99)
					{
						innerParamIndex = 0;
					}
					if (url.contains("?"))
					{
						url += "&" + innerParamKey + "=" + (++innerParamIndex);
					}
					else
					{
						url += "?" + innerParamKey + "=" + (++innerParamIndex);
					}
				}

				ToolUtils.log(logTag, "url" + url);
				loadPageWithHeaders(url, HeaderBuilder.buildHeaders(""));
			}
			else
			{
				loadPage("file:///android_asset/pages/error_page.html");
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private String buildQueryString() {
		return "v=" + ToolUtils.getPlatformVersionString() + "&readLike=3&age=0";
	}

	/**
	 * Returns true in every case, so the store web view never loads a clicked link itself.
	 * UrlSchemeHandler gets the link first; otherwise a logged-in user opens it in the main
	 * browser, and others go through login, with LoginResultCallback opening it afterwards.
	 */
	boolean openUrl(String url)
	{
		if (!UrlSchemeHandler.handleUrl(activity, url, new PopBrowserCallback(this)))
		{
			if (ApplicationData.instance.getUserManager().isLoggedIn())
			{
				((TDMainActivity) activity).openBrowserWithTitle(url, "书城");
			}
			else
			{
				new AccountTasks().checkLogin(getActivity(), new LoginResultCallback(this, url));
			}
		}
		return true;
	}

	/**
	 * Pull-to-refresh entry point: it loads without the progress bar, or loads the error page when
	 * offline.
	 */
	public void reload()
	{
		webView.refresh();
		loadBookStore(false);
	}

	public void refreshPage()
	{
		boolean isCon = ToolUtils.getNetworkInfo().isConnectToNetwork();
		if (!isCon)
		{
			loadPage("file:///android_asset/pages/error_page.html");
		}
		else
		{
			loadBookStore(true);
		}
	}

	/**
	 * Calls the page's shareFinish function; taskId is an int, so the script text holds only
	 * digits.
	 */
	public void notifyShareFinished(int taskId)
	{
		webView.getWebView().loadUrl("javascript:shareFinish(" + taskId + ");");
	}
}
