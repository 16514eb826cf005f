/*
 * Loads the mall URL from the intent, or a bundled error page when it is missing, in a WebView
 * with JavaScript on and CreditsJsBridge bound as "duiba_app". DuiBaWebViewClient passes links to
 * shouldOverrideUrl, and DuiBaChromeClient passes titles to setPageTitle. The static
 * webViewListener links back to the credits page. reloadOnResume carries a login request over to
 * onResume, which reloads through DuiBaReloadHandler.
 */
package com.tallatix.android.view.account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.tallatix.android.view.BaseActivity;
import com.tallatix.fenshu.R;

/**
 * The credits mall, a web page with the bridge "duiba_app" (copy a code, refresh the credits, log
 * in). The mall's links: "dbnewopen" opens a page in a new screen, "dbback" closes this one,
 * "dblogin" asks to log in and reloads on return, "dbshare" gives the share button its content.
 */
public class CreditsDuiBaActivity extends BaseActivity implements View.OnClickListener {

    /** What the page calls on the bridge. */
    public interface WebviewJs {
        void copyCode(String code);

        void localRefresh(String value);

        void login();
    }

    /** The host of the mall: the credits page, which set it before opening the mall. */
    public interface WebViewListener {
        void onLoginClick(WebView webView, String currentUrl);

        void onShareClick(WebView webView, String shareUrl, String shareImage, String shareTitle, String shareDesc);

        void onCopyCode(WebView webView, String code);

        void onLocalRefresh(WebView webView, String value);
    }

    /**
     * Static and set by whoever opens the mall, so every mall screen shares it, including screens
     * opened by "dbnewopen".
     */
    public static WebViewListener webViewListener;

    WebView webView;
    String url;
    String shareUrl;
    String shareImage;
    String shareTitle;
    String shareDesc;
    private TextView titleText;
    private View shareButton;
    private final Handler reloadHandler = new DuiBaReloadHandler(this);
    /**
     * Set by a "dblogin" link and cleared on the next resume.
     */
    private boolean reloadOnResume;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credits_duiba);
        findViewById(R.id.duiba_back).setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.duiba_title);
        shareButton = findViewById(R.id.duiba_share);
        shareButton.setOnClickListener(new DuiBaClickListener(this));
        webView = (WebView) findViewById(R.id.duiba_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new DuiBaWebViewClient(this));
        webView.setWebChromeClient(new DuiBaChromeClient(this));
        webView.addJavascriptInterface(new CreditsJsBridge(this), "duiba_app");
        url = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            url = "file:///android_asset/pages/error_page.html";
        }
        webView.loadUrl(url);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any other resume, including the first, runs the page's onDBNewOpenBack when the page
        // defines one, so a page can refresh when a screen it opened closes.
        if (reloadOnResume) {
            // Back from logging in: the page shows the new user.
            reloadOnResume = false;
            reloadHandler.sendEmptyMessage(0);
        } else {
            webView.evaluateJavascript("if(window.onDBNewOpenBack){onDBNewOpenBack()}", new ScriptResultCallback(this));
        }
    }

    void setPageTitle(WebView view, String title) {
        titleText.setText(title);
    }

    /** Returns true when the link was handled here and the page is not to load it. */
    boolean shouldOverrideUrl(WebView view, String link) {
        // The markers are matched anywhere in the link and before the scheme check, so an http
        // link that carries one is handled here instead of loaded.
        if (link.contains("dbnewopen")) {
            Intent intent = new Intent(this, CreditsDuiBaActivity.class);
            // The marker is replaced so the new screen loads the page itself instead of opening
            // yet another screen.
            intent.putExtra("url", link.replace("dbnewopen", "none"));
            startActivity(intent);
        } else if (link.contains("dbback")) {
            finish();
        } else if (link.contains("dblogin")) {
            // Without a listener nothing happens, but the link is still kept from loading.
            if (webViewListener != null) {
                reloadOnResume = true;
                view.post(new DuiBaRefreshRunnable(this));
            }
        } else if (link.contains("dbshare")) {
            Uri uri = Uri.parse(link);
            // A missing query parameter leaves its field null.
            shareUrl = uri.getQueryParameter("shareUrl");
            shareImage = uri.getQueryParameter("shareThumbnail");
            shareTitle = uri.getQueryParameter("shareTitle");
            shareDesc = uri.getQueryParameter("shareSubtitle");
            shareButton.setVisibility(View.VISIBLE);
        } else if (link.startsWith("http://") || link.startsWith("https://")) {
            // Returning false lets the WebView load plain web links itself.
            return false;
        } else {
            // Other schemes go to openUrl, and its result decides whether the page still tries to
            // load the link.
            return openUrl(link);
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // Back walks the page history first and closes the screen only at its start.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }
}
