/*
 * Full-screen dialog that shows one URL in a TDWebView. The constructor builds the view, shows the
 * dialog and sends the first request as a POST, splitting the URL at its first "?" into endpoint
 * and UTF-8 body; later link loads go through loadUrl as GETs with headers. PopWebViewClient
 * writes page events into the shared fields loading, navigating, historyDepth and currentUrl.
 * goBack and reload read those fields to choose between stopping, stepping back, reloading or
 * closing. Back, the close text and the error dialog's cancel button all end in closeBrowser.
 */
package com.tallatix.android.view.browser;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.task2.HeaderBuilder;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.NetworkInfo;
import com.tallatix.android.view.browser.customControls.TDWebView;
import com.tallatix.android.view.customControls.TDToolbarView;
import com.tallatix.android.view.dialog.MessageDialog;
import com.tallatix.fenshu.R;

import org.apache.http.util.EncodingUtils;

public class PopBrowser {

    private final int spareFirst = 0;
    private final int spareSecond = 0;

    public static final String URL_EXTRA = "rdourl";
    public static final String TITLE_EXTRA = "rdotitle";

    private FrameLayout webViewContainer;
    private Dialog dialog;

    //地址
    private String url = "";

    //标题
    private String title = "";

    /**
     * rootview
     **/
    View rootView;

    /**
     * PopWebview
     **/
    TDWebView webView;

    private TDToolbarView toolbar;
    private Button button;
    private TextView toolbarMenu;
    /**
     * Host activity: it supplies the dialog's context, starts the SMS intent in PopWebViewClient,
     * opens settings for OpenSettingsClickListener, and is finished by closeBrowser when
     * finishOnClose is set.
     */
    Activity activity;
    /**
     * 浏览器的历史深度
     */
    int historyDepth;
    /**
     * 浏览器状态
     **/
    boolean loading;
    /**
     * 标记任务加载中
     */
    boolean navigating = false;

    /**
     * 请求URL
     **/
    String currentUrl = "";

    /**
     * 关闭时同时结束activity
     */
    private boolean finishOnClose;

    /**
     * 设置url
     *
     * @param url
     */
    private void setUrl(String url) {
        this.url = url;
    }

    /**
     * constructor
     *
     * @param activity
     * @param url
     */
    public PopBrowser(Activity activity, String url) {
        // Order matters: initView creates rootView and webView, initDialog needs rootView as
        // content, and loadPostUrl needs webView. The dialog is therefore showing before the first
        // request starts.
        this.activity = activity;
        this.setUrl(url);
        initView();
        initDialog();
        loadPostUrl();
    }

    /**
     * 初始化view
     */
    private void initView() {
        // Inflated without a parent; the dialog's setContentView attaches it later.
        rootView = View.inflate(activity, R.layout.popbrowser_activity, null);

        toolbar = (TDToolbarView) rootView.findViewById(R.id.toolbar);
        toolbarMenu = (TextView) rootView.findViewById(R.id.toolbar_menu);
        // title is only ever the empty string in this class, so the toolbar starts with an empty
        // title.
        toolbar.setTitle(title);

        webViewContainer = (FrameLayout) rootView.findViewById(R.id.pop_browser_webview_fl);
        // The web view is created in code and added to the container with MATCH_PARENT in both
        // directions, so it fills the container.
        webView = new TDWebView(activity.getApplicationContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        webViewContainer.addView(webView, layoutParams);

        toolbarMenu.setText("关闭");
        toolbarMenu.setOnClickListener(new CloseClickListener(this));
    }

    /**
     * 初始化Dialog
     */
    private void initDialog() {
        // The window animation is set on the dialog window before the dialog is shown.
        dialog = new Dialog(activity, R.style.dialog_full_title);
        dialog.getWindow().setWindowAnimations(R.style.PopuAnimationDown);
        dialog.setContentView(rootView);
        // Back presses while the dialog has focus go to BackKeyListener, which calls goBack on
        // key-up.
        dialog.setOnKeyListener(new BackKeyListener(this));

        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 初始加载页面
     */
    private void loadPostUrl() {
        // Example: "host/path?a=1&b=2" posts body "a=1&b=2" as UTF-8 to "host/path". The URL must
        // contain "?": indexOf returns -1 otherwise, and substring(0, -1) throws.
        String postUrl = null;
        String postData = null;
        int lastIndex = url.indexOf("?");
        postUrl = url.substring(0, lastIndex);
        postData = url.substring(lastIndex + 1, url.length());
        webView.getWebView().postUrl(postUrl, EncodingUtils.getBytes(postData, "utf-8"));

        // webview视图载入监听
        webView.setOnRefreshListener(new PopWebViewListener(this));
        // PopWebViewClient keeps loading, navigating, historyDepth and currentUrl current; goBack
        // and reload rely on them.
        webView.getWebView().setWebViewClient(new PopWebViewClient(this));
        webView.getWebView().setWebChromeClient(new BrowserChromeClient(this));
    }

    /**
     * 加载指定URL内容
     */
    final void loadUrl(String targetUrl) {

        // The bundled default and error pages skip host resolution and the cookie check and load
        // as given.
        if (!TextUtils.equals("file:///android_asset/pages/default_page.html", targetUrl) &&
                !TextUtils.equals("file:///android_asset/pages/error_page.html", targetUrl)) {
            // Other URLs go through the analysis host's resolveUrl first, so the cookie check and
            // the load both use the resolved address.
            targetUrl = ApplicationData.instance.getAnalysisHost().resolveUrl(targetUrl);
            try {
                //判断cookie是否可用
                String cookie = CookieManager.getInstance().getCookie(targetUrl);
                // Cookies are refreshed when the URL has no cookie or its cookie lacks
                // "sessionid=". Any exception from CookieManager also triggers a refresh.
                if (TextUtils.isEmpty(cookie) || !cookie.contains("sessionid=")) {
                    TDWebView.updateCookies();
                }
            } catch (Exception e) {
                TDWebView.updateCookies();
            }
        }

        NetworkInfo info = ToolUtils.getNetworkInfo();
        if (info.isProxy()) {
            // When the network uses a proxy, empty HTTP auth credentials are registered for the
            // proxy host before loading.
            webView.getWebView().setHttpAuthUsernamePassword(info.getProxyHost(), "", "", "");
        }

        // Headers are built from currentUrl, the last page that finished loading, not from
        // targetUrl.
        webView.getWebView().loadUrl(targetUrl, HeaderBuilder.buildHeaders(currentUrl));
    }

    /**
     * 重新加载当前页面
     */
    public void reload() {
        // When offline, the refresh indicator is stopped and the error dialog is offered instead
        // of loading.
        if (ToolUtils.getNetworkInfo().isConnectToNetwork()) {
            // A null WebView URL means no page has committed yet, so the original POST is repeated
            // instead of a GET of currentUrl.
            if (webView.getWebView().getUrl() == null) {
                int lastIndex = url.indexOf("?");
                String postUrl = url.substring(0, lastIndex);
                String postData = url.substring(lastIndex + 1, url.length());
                webView.getWebView().postUrl(postUrl, EncodingUtils.getBytes(postData, "utf-8"));
            } else {
                // Set before the load so doUpdateVisitedHistory does not count this reload in
                // historyDepth; onPageFinished clears it.
                navigating = true;
                webView.getWebView().loadUrl(ApplicationData.instance.getAnalysisHost().resolveUrl(currentUrl), HeaderBuilder.buildHeaders(currentUrl));
            }
        } else {
            webView.refreshComplete();
            showNetworkError();
        }
    }

    /**
     * 显示网络错误
     */
    final void showNetworkError() {
        // Any exception while building or showing the dialog is printed and ignored, so it never
        // reaches the WebView callback that called this.
        try {
            MessageDialog messageDialog = new MessageDialog(activity);
            messageDialog.setTitle(R.string.network_error);
            messageDialog.setContentText(R.string.network_title);
            // Confirm opens wireless settings, cancel closes the browser, and Back cancels only
            // this dialog.
            messageDialog.setConfirmButton(R.string.setting, new OpenSettingsClickListener(this, messageDialog));
            messageDialog.setCancelButton(R.string.cancel, new CancelClickListener(this, messageDialog));
            messageDialog.setOnKeyListener(new CancelKeyListener(this));
            messageDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回
     */
    final void goBack() {
        // While a page is loading, Back only stops that load. Example: the first page brings
        // historyDepth to 1 and one link brings it to 2. Back returns to the first page with depth
        // 1; the next Back finds canGoBack false and closes.
        if (loading) {
            stopLoading();
        } else {
            // The browser closes when there is no WebView, nothing to go back to, or historyDepth
            // has reached 0.
            if (webView.getWebView() == null || !webView.getWebView().canGoBack() || !(historyDepth > 0)) {
                closeBrowser();
            } else {
                if (historyDepth > 0) {
                    historyDepth--;
                }
                // Marks this as a navigation so doUpdateVisitedHistory does not count the back
                // step as a new entry.
                navigating = true;
                webView.getWebView().goBack();
            }
        }
    }

    /**
     * 停止载入
     */
    private void stopLoading() {
        webView.getWebView().stopLoading();
    }

    /**
     * 隐藏dialog
     */
    public void hideDialog() {
        // Unlike closeBrowser, this never finishes the activity.
        historyDepth = 0;
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    /**
     * 关闭浏览器
     */
    public void closeBrowser() {
        // The activity is finished only when the dialog was still showing, so a second call does
        // nothing beyond resetting historyDepth.
        historyDepth = 0;
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
            if (finishOnClose) {
                activity.finish();
            }
        }
    }
}
