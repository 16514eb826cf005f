/*
 * Shows store pages in a WebView, either for one store tab or for a fixed URL given at creation.
 * The web view is built lazily on the first loadData call and starts on a bundled placeholder
 * page. loadStoreContent then points it at the tab URL or the given URL, or at a bundled error
 * page when offline. Every load goes through loadUrlWithHeaders, which resolves remote URLs,
 * refreshes cookies when no session cookie is found, and stores the requested URL as the web
 * view's tag. loadData reads that tag to decide whether to schedule a retry.
 */
package com.tallatix.android.view.bookstore;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.widget.RelativeLayout;

import com.tallatix.android.common.account.TabCache;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.task2.AccountTasks;
import com.tallatix.android.common.task2.HeaderBuilder;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.android.view.browser.UrlSchemeHandler;
import com.tallatix.android.view.browser.customControls.TDWebView;
import com.tallatix.fenshu.R;

import java.util.Map;

public class BookStoreBrowserFragment extends BaseBookEndTabFragment {
    private static final String TAG = "novelapp:BookStoreBrowerFragment";
    /**
     * Set in onAttach by casting the host activity; it is used to build the web view, run UI work
     * and open links.
     */
    TDMainActivity mainActivity;
    TDWebView webView;
    boolean progressShown = false;
    long loadTimeout = 10000L;
    /**
     * Created on the thread that constructs the fragment, so posted runnables run on that thread's
     * looper.
     */
    Handler handler = new Handler();

    private View rootView;
    /**
     * Static, so every instance shares it: once any fragment sees a logged-in user with a
     * username, no later load in any instance repeats the login check.
     */
    private static boolean loginChecked = false;

    private static final String INNER_PARAM_KEY = "_innerParam";

    private BookStoreView.BookStoreTab tabType = BookStoreView.BookStoreTab.首页;
    /**
     * Non-null only for fragments made by newInstanceForUrl; it then replaces the tab URL and
     * makes onViewCreated load at once.
     */
    private String url = null;

    /**
     * Appended values run from 1 to 99 and then wrap; see loadStoreContent.
     */
    private int innerParamCounter = 0;

    /**
     * Set once the web view is added and never cleared, so addWebViewToRoot adds at most one web
     * view per instance, even after onDestroy nulls webView.
     */
    private boolean webViewAdded = false;

    Runnable refreshRunnable = new DelayedRefreshRunnable(this);
    /**
     * Posted 800 ms after loadData while the placeholder page is still the tag; getListView and
     * nothing else cancels it.
     */
    private Runnable retryRunnable = new PageRetryRunnable(this);

    //传入不同的参数，构造Fragment
    public static Fragment newInstanceForTab(BookStoreView.BookStoreTab tabName) {
        // The tab travels in the arguments under "tabname" and is read back in onCreateView, so it
        // survives fragment recreation.
        ToolUtils.log(TAG, "newInstance");
        Bundle b = new Bundle();
        b.putSerializable("tabname", tabName);
        Fragment fragment = new BookStoreBrowserFragment();
        fragment.setArguments(b);
        return fragment;
    }

    //传入Url的情况
    public static Fragment newInstanceForUrl(String url) {
        Bundle b = new Bundle();
        b.putString("url", url);
        Fragment fragment = new BookStoreBrowserFragment();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        ToolUtils.log(TAG, "onAttach");
        super.onAttach(activity);
        // Throws ClassCastException if the host is not a TDMainActivity; every later use of
        // mainActivity relies on this cast.
        mainActivity = (TDMainActivity) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            // WebView.resumeTimers resumes timers for all WebViews in the process, not just this
            // one.
            webView.getWebView().resumeTimers();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ToolUtils.log(TAG, "onCreateView");
        rootView = inflater.inflate(R.layout.bookstore_brower_fragment_layout, container, false);

        //注册EventBus
        org.greenrobot.eventbus.EventBus.getDefault().register(this);

        // The EventBus registration above is undone in onDestroyView, and EventBus rejects a
        // second registration of the same subscriber, so the two calls must stay paired.
        Bundle b = getArguments();
        if (b != null) {
            if (b.getSerializable("tabname") != null) {
                tabType = (BookStoreView.BookStoreTab) b.getSerializable("tabname");
            }
            if (b.getString("url") != null) {
                url = b.getString("url");
            }
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ToolUtils.log(TAG, "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        // Tab fragments wait for the host to call loadData; URL fragments load as soon as their
        // view exists.
        if (url != null) {//传入Url的情况单独处理
            loadData();
        }
    }


    private void addWebViewToRoot() {

        // Needs an attached activity; without one nothing is added and webView stays null.
        if(!webViewAdded && mainActivity!=null) {
            ToolUtils.log(TAG, "addWebView2Root" + tabType.toString());
            webViewAdded = true;

            webView = new TDWebView(mainActivity.getApplicationContext());

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            ((ViewGroup) rootView).addView(webView, layoutParams);
            // The placeholder load sets the tag that loadData compares against to schedule a
            // retry.
            loadPage("file:///android_asset/pages/default_page.html");

            WebSettings webSettings = webView.getWebView().getSettings();
            webSettings.setDomStorageEnabled(true);
            webSettings.setJavaScriptEnabled(true);
            if (Build.VERSION.SDK_INT >= 19) {
                webSettings.setLoadsImagesAutomatically(true);
            } else {
                webSettings.setLoadsImagesAutomatically(false);
            }

            webView.setOnRefreshListener(new LoadingViewListener(this));
            webView.getWebView().setWebViewClient(new StoreWebViewClient(this));
            webView.getWebView().setWebChromeClient(new StoreWebChromeClient(this));

            // JavaScript is enabled above, so page scripts can call the StoreJsInterface under the
            // given name.
            webView.getWebView().addJavascriptInterface(new StoreJsInterface(this, mainActivity), "TaduNative");
        }
    }

    /**
     * 带请求头的加载
     * @param url URL
     * @param map Header数据
     */
    private void loadUrlWithHeaders(String url, Map<String, String> map) {

        // The two bundled pages skip host resolution and the cookie check and are loaded as given.
        if(!"file:///android_asset/pages/default_page.html".equals(url) && !"file:///android_asset/pages/error_page.html".equals(url)) {
            url = ApplicationData.instance.getAnalysisHost().resolveUrl(url);

            //判断是否是本域的cookie
            try {
                CookieManager cookieManager = CookieManager.getInstance();
                String cookie = cookieManager.getCookie(url);
                // Cookies are refreshed when none exist for this URL or none contain sessionid=;
                // any exception while reading them also triggers a refresh.
                if (TextUtils.isEmpty(cookie) || !cookie.contains("sessionid=")) {
                    TDWebView.updateCookies();
                }
            } catch (Exception e) {
                TDWebView.updateCookies();
            }
        }
        // A null map means a plain load, and loadPage always passes null.
        if (map == null) {
            webView.getWebView().loadUrl(url);
        } else {
            webView.getWebView().loadUrl(url, map);
        }
        // Records the URL that was requested, after resolution, not the page finally shown.
        webView.getWebView().setTag(url);
    }

    void loadPage(String url) {

        loadUrlWithHeaders(url, null);
    }

    @Override
    public void onDestroyView() {
        //注销EventBus
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }


    @SuppressLint("NewApi")
    public void setHardwareLayer(boolean enable) {
        if (webView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                webView.setLayerType(enable ? View.LAYER_TYPE_NONE : View.LAYER_TYPE_SOFTWARE, null);
            }

        }

    }


    void loadStoreContent(boolean isShowProgressBar) {
        ToolUtils.log(TAG, "isShowProgressBar:" + isShowProgressBar + "---name:" + tabType.toString());

        // Returns without loading when the fragment is detached.
        if (getActivity() == null) {
            return;
        }

        // Until the static flag is set, each call either sets it or starts a login check with no
        // callback, and the load continues without waiting.
        if (!loginChecked) {
            if (!TextUtils.isEmpty(ApplicationData.instance.getUserManager().getUsername()) && ApplicationData.instance.getUserManager().isLogin()) {
                loginChecked = true;
            } else {
                try {
                    AccountTasks accountTask = new AccountTasks();
                    accountTask.checkLogin(getActivity(), null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        try {
            this.progressShown = isShowProgressBar;
            // When offline, the bundled error page is shown; any exception while building or
            // loading is printed and the load is dropped.
            if (ToolUtils.getNetworkInfo().isConnectToNetwork()) {
                String urlGo;
                // Without a given URL, the cached tab URL has "&readLike=3" appended.
                if (TextUtils.isEmpty(url))
                    urlGo = TabCache.getInstance().getTab(tabType).getTabUrl() + getReadLikeParam();
                else
                    urlGo = url;

                // The 排行, 分类 and 书吧 tabs load without the counter parameter.
                if (tabType != BookStoreView.BookStoreTab.排行 && tabType != BookStoreView.BookStoreTab.分类 && tabType != BookStoreView.BookStoreTab.书吧) {
                    if (urlGo != null) {
                        // The reset happens before the increment, so with the counter at 98 the
                        // URL gets _innerParam=99, and the next call resets to 0 and appends
                        // _innerParam=1; consecutive loads therefore differ in URL.
                        if (innerParamCounter >= 99) {
                            innerParamCounter = 0;
                        }
                        // Uses '&' when the URL already has a '?', otherwise starts a query with
                        // '?'.
                        if (urlGo.contains("?")) {
                            urlGo += "&" + INNER_PARAM_KEY + "=" + ++innerParamCounter;

                        } else {
                            urlGo += "?" + INNER_PARAM_KEY + "=" + ++innerParamCounter;
                        }
                    }
                }
                ToolUtils.log(TAG, "url" + urlGo);
                loadUrlWithHeaders(urlGo, HeaderBuilder.a(""));
            } else {
                loadPage("file:///android_asset/pages/error_page.html");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getReadLikeParam() {
        return "&readLike=3";
    }


    /**
     * Always returns true. UrlSchemeHandler gets the link first. Unhandled links open in the
     * in-app browser titled 书城, or go through a login check whose callback carries the URL when
     * the user is logged out.
     */
    final boolean handleLink(String url) {
        if(!UrlSchemeHandler.handleUrl(mainActivity, url, new CloseCallback(this))) {
            if (!ApplicationData.instance.getUserManager().isLogin()) {
                AccountTasks accountTask = new AccountTasks();
                accountTask.checkLogin(getActivity(), new BookStoreCallback(this, url));
            } else {
                mainActivity.openBrowserWithTitle(url,"书城");
            }
        }
        return true;
    }

    @Override
    public void initData() {
        if (webView == null) {
            addWebViewToRoot();
        }
    }

    @Override
    public void loadData() {
        initData();

        // A retry is posted only if the web view exists and still carries the placeholder URL as
        // its tag.
        if (webView != null && webView.getWebView().getTag() != null && TextUtils.equals(webView.getWebView().getTag().toString(), "file:///android_asset/pages/default_page.html")) {
            handler.postDelayed(retryRunnable, 800);
        }
    }

    @Override
    public void getListView() {
        handler.removeCallbacks(retryRunnable);
    }

    public void reloadContent() {
        // Requires a live web view; after onDestroy, webView is null and this call would throw.
        webView.refresh();
        loadStoreContent(false);
    }

    @Override
    public void initViews() {
        ToolUtils.log(TAG, "menuUNFlushPage1");

        // Connectivity is checked here and again inside loadStoreContent, which receives true for
        // the progress flag.
        if (!ToolUtils.getNetworkInfo().isConnectToNetwork()) {
            loadPage("file:///android_asset/pages/error_page.html");
        } else {

            ToolUtils.log(TAG, "menuUNFlushPage2");
            ToolUtils.log(TAG, "menuUNFlushPage3");
            loadStoreContent(true);
        }
    }

    public void invalidateWebView() {
        if (webView != null) {
            webView.getWebView().invalidate();
        }
    }

    @Override
    public void refreshData() {

        if (webView != null) {
            webView.getWebView().scrollTo(0, 0);
        }
    }


    @Override
    public void onDestroy() {
        // The web view is destroyed and cleared, and refreshRunnable is cancelled only in this
        // branch, when a web view existed.
        if (webView != null) {
            webView.getWebView().destroy();
            webView = null;
            if (handler != null)
                handler.removeCallbacks(refreshRunnable);
        }
        super.onDestroy();
    }

    /**
     * 收到书城更新事件时刷新书城
     */
    @org.greenrobot.eventbus.Subscribe
    public void onEventMainThread(String event) {
        // Other strings, and events that arrive once the web view is gone, are ignored; the reload
        // passes false for the progress flag.
        if (TextUtils.equals(event, "event_update_bookstore") && webView!=null) {
            loadStoreContent(false);
        }
    }

}
