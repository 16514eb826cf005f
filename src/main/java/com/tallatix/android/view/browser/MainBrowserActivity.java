/*
 * Hosts the main in-app browser. onCreate wires the title bar buttons, a TDWebView with its
 * clients and the page bridge, then posts the first load. Every load goes through loadUrl: local
 * file pages go straight to the web view, and server pages go through loadServerPage with the
 * previous URL as referer. The back key walks the history counted in historyStep, a verify page
 * asks before it is left, and an event bus message can send the browser to a new page. The handler
 * carries the first load, cookie checks and the timeout task, which onDestroy removes.
 */
package com.tallatix.android.view.browser;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.task2.HeaderBuilder;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.json.EventMessage;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.browser.customControls.TDBrowserProgressBar;
import com.tallatix.android.view.browser.customControls.TDWebView;
import com.tallatix.fenshu.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The full-screen in-app browser: a titled page in a pull-to-refresh web view with the page bridge
 * "TaduNative". Extras "url" (the page) and "title".
 */
public class MainBrowserActivity extends BaseActivity {

    /**
     * Starts empty, so the first server load sends an empty referer.
     */
    String currentUrl = "";
    String pageUrl;
    /** While set, doUpdateVisitedHistory counts no step (reloads and going back). */
    boolean historyLocked;
    /**
     * Counts pages opened here; back steps the web view only while it is above 1, so back on the
     * first page finishes the activity.
     */
    int historyStep;
    boolean ignoreRedirect;
    boolean loading;
    boolean pendingReload;
    TDBrowserProgressBar progressBar;
    boolean progressVisible = true;
    /**
     * Ten seconds, for timeoutTask.
     */
    long timeoutMillis = 10 * 1000;
    Runnable timeoutTask = new PageTimeoutChecker(this);
    TextView titleView;
    TDWebView browser;
    Animation fadeInAnimation;
    /**
     * Created on the thread running onCreate, the main thread, so everything posted to it runs
     * there.
     */
    Handler handler = new Handler();
    long lastTitleClickTime;
    /** Set by the page (isVerifyPage): leaving it asks first. */
    boolean verifyPage;
    boolean backDialogEnabled;
    String backDialogContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_browser);
        pageUrl = getIntent().getStringExtra("url");

        titleView = (TextView) findViewById(R.id.main_browser_title);
        titleView.setText(getIntent().getStringExtra("title"));
        titleView.setOnClickListener(new TitleDoubleClickListener(this));
        findViewById(R.id.main_browser_back).setOnClickListener(new BackClickListener(this));
        findViewById(R.id.main_browser_close).setOnClickListener(new MainBrowserCloseClickListener(this));
        findViewById(R.id.main_browser_bookstore).setOnClickListener(new SwitchBookstoreListener(this));
        findViewById(R.id.main_browser_search).setOnClickListener(new OpenSearchListener(this));
        progressBar = (TDBrowserProgressBar) findViewById(R.id.main_browser_pb);
        fadeInAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
        fadeInAnimation.setFillAfter(true);

        browser = new TDWebView(getApplicationContext());
        ((FrameLayout) findViewById(R.id.main_browser_webview_fl)).addView(browser, 0,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        browser.setOnRefreshListener(new BrowserControlListener(this));
        browser.getWebView().setWebViewClient(new MainBrowserWebViewClient(this));
        browser.getWebView().setWebChromeClient(new MainBrowserChromeClient(this));
        browser.getWebView().addJavascriptInterface(new BrowserJsInterface(this, this), "TaduNative");

        EventBus.getDefault().register(this);
        // Posted, so the first load runs after onCreate has returned.
        handler.post(new InitialLoadTask(this));
    }

    @Override
    protected void onDestroy() {
        // Unregisters and drops the pending timeout before the web view is destroyed, so neither
        // the bus nor the timer reaches a destroyed browser.
        EventBus.getDefault().unregister(this);
        handler.removeCallbacks(timeoutTask);
        browser.getWebView().destroy();
        super.onDestroy();
    }

    /** A session renewed by tadu:sessionFailRefresh hands on the page to show next. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage message) {
        // Only this message id is handled; its object is taken as the URL through String.valueOf.
        if (message.getId() == 36865) {
            loadUrl(String.valueOf(message.getObj()), true);
        }
    }

    /** The first page, or the error page when offline. */
    void loadPage(String url) {
        if (ToolUtils.getNetworkInfo().isConnectToNetwork()) {
            loadUrl(url, true);
        } else {
            loadUrl("file:///android_asset/pages/error_page.html", false);
        }
    }

    /** showProgress decides whether the progress bar shows for this load. */
    void loadUrl(String url, boolean showProgress) {
        // Records this load's choice and stops any running animation on the progress bar.
        progressVisible = showProgress;
        progressBar.clearAnimation();
        // file: URLs skip resolution, the cookie check and the headers.
        if (url.startsWith("file:")) {
            browser.getWebView().loadUrl(url);
        } else {
            loadServerPage(browser.getWebView(), url, currentUrl);
        }
    }

    /** A server page: resolved, with the session cookie renewed when missing, and the app's headers. */
    static void loadServerPage(WebView webView, String url, String referer) {
        // Resolved first, so the cookie lookup and the load use the same URL.
        url = ApplicationData.instance.getAnalysisHost().resolveUrl(url);
        try {
            String cookie = CookieManager.getInstance().getCookie(url);
            // Cookies are renewed when there is none or none holds sessionid=; an error while
            // reading them renews them too.
            if (TextUtils.isEmpty(cookie) || !cookie.contains("sessionid=")) {
                TDWebView.updateCookies();
            }
        } catch (Exception e) {
            TDWebView.updateCookies();
        }
        // The headers come from HeaderBuilder with the given referer.
        webView.loadUrl(url, HeaderBuilder.buildHeaders(referer));
    }

    void loadCurrentUrl() {
        loadUrl(currentUrl, true);
    }

    /** Reloads the last server page, renewing the session cookie first. */
    void reloadPage() {
        if (ToolUtils.getNetworkInfo().isConnectToNetwork()) {
            // When connected, the cookie check and the reload run later on the handler. When
            // offline, the refresh spinner ends at once and the error page shows without the
            // progress bar.
            handler.post(new CookieCheckRunnable(this));
        } else {
            browser.refreshComplete();
            loadUrl("file:///android_asset/pages/error_page.html", false);
        }
    }

    /** A tadu: link runs its action; any other link opens here. */
    @Override
    public boolean openUrl(String url) {
        // Always returns true, so the caller treats every link as handled.
        if (!UrlSchemeHandler.handleUrl(this, url, new BrowserCallbackHandler(this))) {
            loadUrl(url, true);
        }
        return true;
    }

    /** The caller then switches the main screen to the store. */
    void backToBookstore() {
        finish();
    }

    /** Steps back through the pages opened here; a verify page asks before it is left. */
    @Override
    public void onBackPressed() {
        if (verifyPage) {
            // The page-supplied text replaces the default text only when backDialogEnabled is set.
            AppDialogHelper.showExitConfirmDialog(this, backDialogEnabled ? backDialogContent
                    : getString(R.string.browser_backdialog_content), "离开", "继续", new ExitConfirmCallback(this));
        } else if (historyStep > 1 && browser.getWebView().canGoBack()) {
            // With historyStep at 3, back goes to 2, then to 1, and the next back finishes; the
            // lock stops this step from being counted again.
            historyStep--;
            historyLocked = true;
            browser.getWebView().goBack();
        } else {
            finish();
        }
    }
}
