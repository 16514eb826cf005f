/*
 * Drives the main screen's store page, a web view that loads the store's channel page from a local
 * server set up by the FreshApp rule. setUp registers the page, builds the activity and runs the
 * main looper past the page's delayed first load. Tests then act through the shadow web view: they
 * read the loaded URL and headers, call the JavaScript bridge registered as "TaduNative" and feed
 * events straight into the view's WebViewClient. They check which screen was started, what URL was
 * loaded next and what was saved.
 */
package com.tallatix.android.view.homepage.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.tallatix.android.FreshApp;
import com.tallatix.android.common.database.BookShelfDao;
import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.view.bookstore.BookInfoActivity;
import com.tallatix.android.view.bookstore.TaduNativeInterface;
import com.tallatix.android.view.homepage.adapter.HomePagerAdapter;
import com.tallatix.fenshu.R;

import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/**
 * The store page of the main screen (its second page) against a local server that serves the
 * store's channel page.
 */
@RunWith(RobolectricTestRunner.class)
public class BookStoreBrowserFragmentTest {
    /**
     * The page's only link calls the bridge with book id 1001; the first test checks that the
     * served body holds this call.
     */
    private static final String STORE_PAGE =
            "<html><body><a onclick=\"TaduNative.openBookInfoPage('1001')\">book</a></body></html>";

    @Rule
    public final FreshApp fresh = new FreshApp();
    private TDMainActivity activity;
    private BookStoreBrowserFragment store;

    @Before
    public void setUp() throws Exception {
        // Registered before the activity is built, so the very first load of the channel path is
        // answered.
        fresh.answer("/android/channel/", STORE_PAGE);
        activity = Robolectric.buildActivity(TDMainActivity.class).setup().get();
        HomePagerAdapter pages = (HomePagerAdapter) ((ViewPager) activity.findViewById(R.id.main_pager)).getAdapter();
        // Page 1 of the main pager is the store.
        store = (BookStoreBrowserFragment) pages.getHomeFragment(1);
        // The store loads 800 ms after its web view is built.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    /** The screen the main activity started last. */
    private Intent lastStarted() {
        Intent last = null;
        // Drains every queued start and keeps the last, so earlier starts from building the
        // activity are skipped; returns null if nothing was started.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            last = next;
        }
        return last;
    }

    private ShadowWebView web() {
        // The fragment wraps its WebView, so the shadow is taken of the inner view.
        return shadowOf(store.webView.getWebView());
    }

    @Test
    public void theServedStorePageLoadsAndItsBridgeOpensABook() throws Exception {
        String url = web().getLastLoadedUrl();
        Map<String, String> headers = web().getLastAdditionalHttpHeaders();
        // The URL carries a version and the query parameters that the fragment appends.
        assertTrue(url, url.contains("/android/channel/?v=") && url.contains("&readLike=3&age=0&_innerParam="));
        // The web view's request, made as the page load makes it, gets the served page.
        Request.Builder request = new Request.Builder().url(url);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            request.header(header.getKey(), header.getValue());
        }
        String page = new OkHttpClient().newCall(request.build()).execute().body().string();
        assertTrue(page.contains("TaduNative.openBookInfoPage('1001')"));

        // The page's script calls the bridge the fragment registered.
        BookStoreJsInterface bridge = (BookStoreJsInterface) web().getJavascriptInterface("TaduNative");
        bridge.openBookInfoPage("1001");
        Intent opened = lastStarted();
        assertEquals(BookInfoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1001", opened.getStringExtra("bookId"));
    }

    @Test
    public void thePagesRefreshBookStoreReloadsTheStorePage() throws Exception {
        String first = web().getLastLoadedUrl();
        ((TaduNativeInterface) web().getJavascriptInterface("TaduNative")).refreshBookStore();
        // The reload is posted to the main looper, so it runs only after idle().
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(first, first.endsWith("&_innerParam=1"));
        // Only the _innerParam counter changes on a refresh, going from 1 to 2; the rest of the
        // URL stays the same.
        assertEquals(first.replace("&_innerParam=1", "&_innerParam=2"), web().getLastLoadedUrl());
    }

    @Test
    public void theStorePageBorrowsABookThroughTheBridge() throws Exception {
        fresh.answer("/ci/borrowbookcard/borrowBook", "{\"code\":100,\"message\":\"借阅成功\",\"data\":{\"borrowedCount\":1}}");
        BookInfo book = new BookInfo();
        book.setBookId("1001");
        book.setBookName("书一");
        // The book is saved first so that the borrow has a row to mark.
        new BookShelfDao().saveBookInfos(Arrays.asList(book), true);
        TaduNativeInterface bridge = (TaduNativeInterface) web().getJavascriptInterface("TaduNative");
        // Only methods annotated with @JavascriptInterface can be reached from page script, so the
        // check ensures the page can call borrowBook.
        assertTrue(bridge.getClass().getMethod("borrowBook", String.class, String.class).isAnnotationPresent(JavascriptInterface.class));
        bridge.borrowBook("1001", "onBorrowed");
        // The borrow runs off the main thread, so the test polls the database until the row is
        // marked borrowed.
        FreshApp.waitFor(() -> new BookShelfDao().findByBookId("1001").getIsBorrowed() == 1);
        assertEquals("/ci/borrowbookcard/borrowBook?bookId=1001", fresh.last("/ci/borrowbookcard/borrowBook").getPath());
    }

    @Test
    public void aFailedOrOfflineLoadShowsTheErrorPage() {
        WebView view = store.webView.getWebView();
        // A load error replaces the page with the bundled error page.
        web().getWebViewClient().onReceivedError(view, -2, "net::ERR_CONNECTION_REFUSED", web().getLastLoadedUrl());
        assertEquals("file:///android_asset/pages/error_page.html", web().getLastLoadedUrl());

        // Loading about:blank first keeps the next assertion from passing on the error page loaded
        // above.
        view.loadUrl("about:blank");
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        // With no active network, refresh goes straight to the error page.
        store.refreshPage();
        assertEquals("file:///android_asset/pages/error_page.html", web().getLastLoadedUrl());
    }

    @Test
    public void aLinkOfTheAppSchemeOpensTheScreenItNames() {
        WebView view = store.webView.getWebView();
        // True means the web view does not load the link itself; the id segment 2002 is passed as
        // the bookId extra.
        assertTrue(web().getWebViewClient().shouldOverrideUrlLoading(view, "tadu:bookinfo/2002/from"));
        Intent opened = lastStarted();
        assertEquals(BookInfoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("2002", opened.getStringExtra("bookId"));
    }

    @Test
    public void aPhoneLinkOpensTheDialer() {
        WebView view = store.webView.getWebView();
        // A tel: link is handed to the dialer with the same URI and is not loaded.
        assertTrue(web().getWebViewClient().shouldOverrideUrlLoading(view, "tel:4008001234"));
        Intent dial = lastStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008001234", dial.getDataString());
    }

    @Test
    public void theStoresFirstRealPageShowsItsTwoStepGuideOnce() {
        // The shelf guide of the first start is closed first: the guides queue one after another.
        ShadowDialog.getLatestDialog().findViewById(R.id.root_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WebView view = store.webView.getWebView();
        web().getWebViewClient().onPageStarted(view, "file:///android_asset/pages/default_page.html", null);
        // The placeholder default page does not count as a real page: the latest dialog is still
        // the closed shelf guide, which has no step_1.
        assertEquals(null, ShadowDialog.getLatestDialog().findViewById(R.id.step_1));

        // Two starts of the real URL are fed in; after them the latest dialog is the store guide.
        web().getWebViewClient().onPageStarted(view, web().getLastLoadedUrl(), null);
        web().getWebViewClient().onPageStarted(view, web().getLastLoadedUrl(), null);
        Dialog guide = ShadowDialog.getLatestDialog();
        View root = guide.findViewById(R.id.root_view);
        root.performClick();
        // The first tap moves the guide to its second step without closing it.
        assertEquals(View.VISIBLE, guide.findViewById(R.id.step_2).getVisibility());
        assertTrue(guide.isShowing());
        root.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(guide.isShowing());
        // The second tap closes the guide and stores the flag that it has been shown.
        assertTrue(PreferenceUtils.getAppFlagBoolean("isShowBookStoreGuide", false));
        // No other dialog was opened after the guide closed.
        assertSame(guide, ShadowDialog.getLatestDialog());
    }
}
