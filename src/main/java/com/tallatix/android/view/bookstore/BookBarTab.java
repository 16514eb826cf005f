/*
 * Hosts a bookstore tab whose content is a web page shown in a TDWebView, inside a view inflated
 * up front. loadData posts refreshTask, which runs initAndLoad: initWebView configures the WebView
 * once, then loadIfConnected loads the tab URL with request headers, or a bundled error page when
 * offline. BookBarWebViewClient routes link clicks to openUrl, which gives them to the URL scheme
 * handler or has the activity open them as a separate page, checking login first. The static
 * loginChecked flag is shared by all instances, and webView and progressBar stay null until
 * initWebView has run.
 */
package com.tallatix.android.view.bookstore;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;

import com.tallatix.android.common.account.TabCache;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.task2.AccountTasks;
import com.tallatix.android.common.task2.HeaderBuilder;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.TabInfo;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.android.view.browser.UrlSchemeHandler;
import com.tallatix.android.view.browser.customControls.TDBrowserProgressBar;
import com.tallatix.android.view.browser.customControls.TDWebView;
import com.tallatix.fenshu.R;

import java.util.Map;

/**
 * 书吧tab
 */
public class BookBarTab extends BookStoreBase {

    /**
     * Inflated in the constructor with no parent and handed out by getRootView.
     */
    private View rootView;

    /**
     * Set at the start of initWebView, so the WebView setup runs only once per instance.
     */
    private boolean initialized;

    TDMainActivity activity;

    /**
     * Tab URL from TabCache; stays null if the cache has no entry for this tab.
     */
    private String url;

    View loadingView;

    /**
     * Static, so once set it turns off the login check in loadPage for every instance for the rest
     * of the process.
     */
    private static boolean loginChecked = false;

    TDBrowserProgressBar progressBar;

    /**
     * Assigned in initWebView and null before that, which is why scrollToTop and refresh test it.
     */
    TDWebView webView;

    /**
     * A single instance, so refresh can remove exactly the runnable that loadData posted.
     */
    private Runnable refreshTask = new BookBarRefreshRunnable(this);

    public BookBarTab(TDMainActivity activity) {
        this.activity = activity;

        rootView = activity.getLayoutInflater().inflate(R.layout.bookbar_main_layout, null);
        loadingView = rootView.findViewById(R.id.td_loading_ll);
    }

    private void initWebView() {
        if (initialized) {
            return;
        }
        initialized = true;
        TabInfo tabInfo = TabCache.getInstance().getTab(BookStoreView.BookStoreTab.书吧);
        if (null != tabInfo) {
            url = tabInfo.getTabUrl();
        }

        progressBar = (TDBrowserProgressBar) rootView.findViewById(R.id.bookbar_progress);
        webView = (TDWebView) rootView.findViewById(R.id.book_bar_webview);
        webView.setTouchEnabled(false);
        // Colour 0 is fully transparent, so the layout behind the page shows through.
        webView.getWebView().setBackgroundColor(0);
        WebSettings bookStoreSetting = webView.getWebView().getSettings();
        bookStoreSetting.setDomStorageEnabled(true);
        bookStoreSetting.setJavaScriptEnabled(true);
        // On API 19 and above images load at once. Below that, image loading starts off and
        // BookBarWebViewClient.onPageFinished turns it on once the page has finished.
        if (Build.VERSION.SDK_INT >= 19) {
            bookStoreSetting.setLoadsImagesAutomatically(true);
        } else {
            bookStoreSetting.setLoadsImagesAutomatically(false);
        }

        webView.getWebView().setWebViewClient(new BookBarWebViewClient(this));
        webView.getWebView().setWebChromeClient(new BookStoreWebChromeClient(this));
        // Exposes BookStoreJsInterface to page scripts under the given name; JavaScript was
        // enabled above.
        webView.getWebView().addJavascriptInterface(new BookStoreJsInterface(this, activity), "TaduNative");

        // Posts HideViewRunnable to run 800 ms after setup.
        rootView.postDelayed(new HideViewRunnable(this), 800);
    }

    /**
     * Always returns true, so BookBarWebViewClient reports every non-tel link as handled and the
     * tab's WebView never follows it. If the scheme handler accepts the URL, nothing more happens.
     * Otherwise a logged-in user has it opened by the activity under this tab's title, and a
     * logged-out user goes through checkLogin with a LoadUrlCallback holding the URL.
     */
    final boolean openUrl(String url) {
        boolean isTaduScheme = UrlSchemeHandler.handleUrl(activity, url, new PopBrowserCallBack(this));

        if (!isTaduScheme) {
            if (!ApplicationData.instance.getUserManager().isLogin()) {
                AccountTasks accountTask = new AccountTasks();
                accountTask.checkLogin(activity, new LoadUrlCallback(this, url));
            } else {
                activity.openWebPage(url, getTitle());
            }
        }
        return true;
    }
    
	/**
	 * Runs the login check only until loginChecked is set. With an empty username or no login it
	 * calls checkLogin with no callback and leaves the flag false, so the check repeats on the
	 * next call. It then loads url with HeaderBuilder headers when online, or the asset error page
	 * when offline; exceptions from either step are printed and swallowed.
	 */
	final void loadPage() {
        if (!loginChecked) {
            if (TextUtils.isEmpty(ApplicationData.instance.getUserManager().getUsername()) || !ApplicationData.instance.getUserManager().isLogin()) {
                try {
                    AccountTasks accountTask = new AccountTasks();
                    accountTask.checkLogin(activity, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                loginChecked = true;
            }
        }
        try {
            if (ToolUtils.getNetworkInfo().isConnectToNetwork()) {
                ToolUtils.log("tadu", "url" + url);
                loadUrlWithHeaders(url, HeaderBuilder.getHeaders(""));
            } else {
                loadUrl("file:///android_asset/pages/error_page.html");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Offline goes straight to the error page. Online, a logged-out user gets checkLogin here, and
     * loadPage may run its own check too while loginChecked is false.
     */
    public void loadIfConnected() {
        if (!ToolUtils.getNetworkInfo().isConnectToNetwork()) {
            loadUrl("file:///android_asset/pages/error_page.html");
        } else {
            if (!ApplicationData.instance.getUserManager().isLogin()) {
                AccountTasks accountTask = new AccountTasks();
                accountTask.checkLogin(activity, null);
            }
            loadPage();
        }
    }

    /**
     * The bundled default and error pages load as given. Any other URL is first resolved through
     * the analysis host, and cookies are refreshed when the store has none for it, has none
     * containing sessionid=, or throws. A null headers map picks the one-argument loadUrl, and the
     * WebView's tag records the URL actually loaded, after resolution.
     */
    private void loadUrlWithHeaders(String url, Map<String, String> headers) {
        if (!"file:///android_asset/pages/default_page.html".equals(url)
                && !"file:///android_asset/pages/error_page.html".equals(url)) {
            url = ApplicationData.instance.getAnalysisHost().resolveUrl(url);
            try {
                String cookieStr = CookieManager.getInstance().getCookie(url);
                if (TextUtils.isEmpty(cookieStr) || !cookieStr.contains("sessionid=")) {
                    TDWebView.updateCookies();
                }
            } catch (Exception e) {
                TDWebView.updateCookies();
            }
        }
        if (null == headers) {
            webView.getWebView().loadUrl(url);
        } else {
            webView.getWebView().loadUrl(url, headers);
        }
        webView.getWebView().setTag(url);
    }

    final void loadUrl(String url) {
        loadUrlWithHeaders(url, null);
    }

    /**
     * initWebView must come first, because it assigns webView and every load path dereferences it.
     */
    final void initAndLoad() {
        initWebView();
        loadIfConnected();
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void scrollToTop() {
        if (webView != null) {
            webView.getWebView().scrollTo(0, 0);
        }
    }

    public View getRootView() {
        return rootView;
    }

    @Override
    public void loadData() {
        // Defers initAndLoad by 500 ms on the inherited handler.
        handler.postDelayed(refreshTask, 500);
    }

    @Override
    public void refresh() {
        // Loads the bundled default page only once the WebView exists, then drops any initAndLoad
        // still waiting from loadData.
        if (webView != null) {
            loadUrl("file:///android_asset/pages/default_page.html");
        }
        handler.removeCallbacks(refreshTask);
    }

    @Override
    public String getTitle() {
        return "书吧";
    }

}
