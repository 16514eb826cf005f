/*
 * Shows one YuTang web page in a TDWebView built in code. onViewCreated loads a bundled default
 * page first. If a url is set or the host reports a login, it schedules YuTangReloadRunnable 500
 * ms later. Page loads go through loadWithNetworkCheck or reload into loadContent, which falls
 * back to the bundled error page when offline or without a url. loadUrl resolves remote urls
 * through the analysis host and updates cookies when no session cookie is present. The static
 * loggedIn flag is shared by all instances.
 */
package com.tallatix.android.view.bookstore.yutang;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.ProgressBar;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.task2.AccountTasks;
import com.tallatix.android.common.task2.HeaderBuilder;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.BaseFragment;
import com.tallatix.android.view.browser.UrlSchemeHandler;
import com.tallatix.android.view.browser.customControls.TDWebView;
import com.tallatix.fenshu.R;

import java.util.Map;

public class YuTangWebFragment extends BaseFragment {
    public static final String KEY_ARGUMENT = "key";
    /**
     * Static, so once any instance sees a logged-in user, every instance skips the login check.
     * This code only ever sets it to true.
     */
    private static boolean loggedIn = false;
    Handler handler = new Handler();
    /**
     * Set in onAttach only when the activity implements YuTangFragmentHost, and null otherwise;
     * onViewCreated checks it for null.
     */
    YuTangFragmentHost host;
    Runnable loadTimeoutTask = new YuTangLoadRunnable(this);
    ProgressBar progressBar;
    private Runnable retryTask = new YuTangReloadRunnable(this);
    long timeoutMillis = 10000;
    private String url = "";
    TDWebView webView;
    /**
     * Holds the flag last passed to loadContent: true from loadWithNetworkCheck and false from
     * reload.
     */
    boolean pageLoaded = false;

    public interface YuTangFragmentHost {
        boolean isLoggedIn();

        void onLoginRequired();
    }

    /**
     * The url goes into a field, not the arguments bundle, so it is empty again if the system
     * recreates the fragment from saved state.
     */
    public static YuTangWebFragment newInstance(String str) {
        YuTangWebFragment yuTangWebFragment = new YuTangWebFragment();
        yuTangWebFragment.url = str;
        return yuTangWebFragment;
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.yutang_fragment, viewGroup, false);
    }

    /**
     * Replaces the url and loads it at once, with the same network check as a page selection.
     */
    public void onUrlChanged(String str) {
        this.url = str;
        loadWithNetworkCheck();
    }

    public void onViewCreated(View view, Bundle bundle) {
        ViewGroup viewGroup = (ViewGroup) view.findViewById(R.id.parent);
        this.progressBar = (ProgressBar) viewGroup.findViewById(R.id.bookstore_secondbrowser_title_pb);
        // The web view is built with the application context and added at index 0. The parent's
        // other children are drawn over it.
        this.webView = new TDWebView(getActivity().getApplicationContext());
        // Images load automatically only on API 19 and above, and are turned off on older
        // versions.
        if (Build.VERSION.SDK_INT >= 19) {
            this.webView.getWebView().getSettings().setLoadsImagesAutomatically(true);
        } else {
            this.webView.getWebView().getSettings().setLoadsImagesAutomatically(false);
        }
        viewGroup.addView(this.webView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The default page shows at once, and the real url is loaded only by the delayed retry.
        loadUrl("file:///android_asset/pages/default_page.html", null);
        // With no url and no logged-in host, nothing more loads here until a page selection or
        // onUrlChanged.
        if (!TextUtils.isEmpty(this.url) || (this.host != null && this.host.isLoggedIn())) {
            this.handler.postDelayed(this.retryTask, 500);
        }
        this.webView.setOnRefreshListener(new YuTangWebCallback(this));
        this.webView.getWebView().setWebViewClient(new YuTangWebViewClient(this));
        this.webView.getWebView().setWebChromeClient(new YuTangChromeClient(this));
        // The host activity must be a BaseActivity, or this cast fails.
        this.webView.getWebView().addJavascriptInterface(new YuTangNativeInterface(this, (BaseActivity) getActivity()), "TaduNative");
    }

    /**
     * Offline, the error page loads without running the login check; online, loadContent runs with
     * true.
     */
    public void loadWithNetworkCheck() {
        if (!ToolUtils.getNetworkInfo().isConnectToNetwork()) {
            loadUrl("file:///android_asset/pages/error_page.html", null);
        } else {
            loadContent(true);
        }
    }

    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
    }

    /**
     * Always returns true, whether or not the link was opened. The url scheme handler gets the
     * link first. Only if it declines is the link opened in a pop browser: at once when logged in,
     * otherwise after a login check.
     */
    final boolean handleLink(String str) {
        BaseActivity baseActivity = (BaseActivity) getActivity();
        if (!UrlSchemeHandler.handleUrl((BaseActivity) getActivity(), str, new PopBrowserCallback(this))) {
            if (!ApplicationData.instance.getUserManager().isLoggedIn()) {
                new AccountTasks().checkLogin(getActivity(), new OpenPopBrowserCallback(this, baseActivity, str));
            } else {
                baseActivity.openPopBrowser(str);
            }
        }
        return true;
    }

    /**
     * Refreshes the web view, then loads the content again with false.
     */
    public void reload() {
        this.webView.refresh();
        loadContent(false);
    }

    void loadContent(boolean z) {
        // Does nothing while the fragment has no activity.
        if (getActivity() != null) {
            if (!loggedIn) {
                // A non-empty user id together with a logged-in state sets the shared flag.
                // Otherwise a login check starts with no callback, and loading goes on without
                // waiting for it.
                if (!TextUtils.isEmpty(ApplicationData.instance.getUserManager().getUserId()) && ApplicationData.instance.getUserManager().isLoggedIn()) {
                    loggedIn = true;
                } else {
                    try {
                        new AccountTasks().checkLogin(getActivity(), null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Any exception while choosing or loading the page is printed and swallowed.
            try {
                this.pageLoaded = z;
                // Even online, an empty url falls back to the error page. For example,
                // newInstance("") shows the error page on every load until onUrlChanged sets a
                // url.
                if (!ToolUtils.getNetworkInfo().isConnectToNetwork() || TextUtils.isEmpty(this.url)) {
                    loadUrl("file:///android_asset/pages/error_page.html", null);
                } else {
                    // Remote loads send the extra headers built by HeaderBuilder.
                    loadUrl(this.url, HeaderBuilder.buildHeaders(""));
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    final void loadUrl(String str, Map<String, String> map) {
        // The two bundled pages load unchanged. Any other url is first rewritten by the analysis
        // host, and the cookie lookup uses the rewritten url.
        if (!"file:///android_asset/pages/default_page.html".equals(str) && !"file:///android_asset/pages/error_page.html".equals(str)) {
            str = ApplicationData.instance.getAnalysisHost().resolveUrl(str);
            // Without a session cookie the web view's cookies are set up again
            try {
                String cookie = CookieManager.getInstance().getCookie(str);
                if (TextUtils.isEmpty(cookie) || !cookie.contains("sessionid=")) {
                    TDWebView.updateCookies();
                }
            } catch (Exception e) {
                // If reading the cookie throws, cookies are updated anyway.
                TDWebView.updateCookies();
            }
        }
        // Both bundled pages always arrive with null headers and take the plain loadUrl overload.
        if (map == null) {
            this.webView.getWebView().loadUrl(str);
        } else {
            this.webView.getWebView().loadUrl(str, map);
        }
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the activity does not implement YuTangFragmentHost, the ClassCastException is
            // printed and host stays null.
            this.host = (YuTangFragmentHost) activity;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
