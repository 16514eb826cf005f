/*
 * Covers PopBrowserActivity: opening a notice page, closing on a tadu:finish link, and two flows
 * driven through the TaduNative bridge. The card flow answers the charge and status endpoints
 * through the FreshApp rule, fakes the Alipay result, and waits for the screen to close. The cloud
 * shelf flow imports a book from JSON, then checks that a requested back dialog keeps back from
 * finishing the screen.
 */
package com.tallatix.android.view.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.tallatix.android.FreshApp;
import com.tallatix.android.common.util.PathConstants;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.view.bookshelf.store.BookShelfManager;
import com.tallatix.android.view.bookstore.TaduNativeInterface;
import com.tallatix.fenshu.R;

import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class PopBrowserActivityTest {
    @Rule
    public final FreshApp fresh = new FreshApp();

    /**
     * Builds the activity from a url extra and idles the main looper, so the page load has run
     * before the caller inspects the web view.
     */
    private static PopBrowserActivity open(String page) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PopBrowserActivity.class).putExtra("url", page);
        PopBrowserActivity activity = Robolectric.buildActivity(PopBrowserActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Returns the object registered under TaduNative, cast to TaduNativeInterface, so tests can
     * call it as the page's script would.
     */
    private static TaduNativeInterface bridge(PopBrowserActivity activity) {
        return (TaduNativeInterface) shadowOf(activity.browser.getWebView()).getJavascriptInterface("TaduNative");
    }

    @Test
    public void aNoticeOpensItsPageAndAnAppLinkClosesTheScreen() {
        String page = ToolUtils.withServerAddress("/android/notice/1/");
        PopBrowserActivity activity = open(page);

        ShadowWebView web = shadowOf(activity.browser.getWebView());
        assertEquals(page, web.getLastLoadedUrl());

        // tadu:finish from the page leaves the screen.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(activity.browser.getWebView(), "tadu:finish"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theBorrowCardPageBuysACardAndClosesItselfAndTheCloudShelfRestoresABook() throws Exception {
        // The charge answer supplies the order info handed to the payment, and the status answer
        // supplies the card's end time.
        fresh.answer("/ci/chargeAjax/alipay", "{\"code\":100,\"data\":{\"payInfo\":\"order=B1\",\"borrowBookOrderId\":\"B1\"}}");
        fresh.answer("/ci/askOrderStatus/ajax/getStatus", "{\"code\":100,\"data\":{\"endTime\":\"4102444800000\"}}");
        PopBrowserActivity card = open(ToolUtils.getServerAddress() + PathConstants.PATH_BORROW_CARD);
        // Called as the page's script would, this opens the buy dialog with the price and day
        // count from the JSON.
        bridge(card).showBorrowCardBuyBottomDialog("{\"normalMoney\":1500,\"normalDays\":30,\"isShowQQPay\":1,\"isShowWechat\":1}");
        // Sets the result the next payment returns; the test expects this result to leave the card
        // active.
        PayTask.setNextResultForTest(Collections.singletonMap("resultStatus", "9000"));
        ShadowDialog.getLatestDialog().findViewById(R.id.borrowcard_buy_dialog_pay_btn).performClick();
        // Payment and the status check finish later, so the test waits for the screen to close
        // before checking the card.
        FreshApp.waitFor(() -> card.isFinishing());
        assertTrue(ToolUtils.isBorrowCardActive());

        PopBrowserActivity cloud = open(ToolUtils.withServerAddress("/android/cloudbookshelf/"));
        // Importing from the cloud shelf must put book 3003 at the top of the shelf, position 0.
        bridge(cloud).showImportBooks("{\"bookId\":3003,\"bookName\":\"云书\",\"bookAuthor\":\"作者\",\"bookTotalSize\":9,"
                + "\"bookDetailUrl\":\"/b/3003\",\"bookCoverUrl\":\"/c/3003\",\"serial\":false,\"categoryName\":\"武侠\","
                + "\"chapterTotalSize\":9,\"chapterName\":\"第二章\",\"chapterId\":\"c2\",\"size\":1,\"bookOffset\":0,\"chapterNum\":2}");
        assertEquals(0, BookShelfManager.getInstance().findBookPosition("3003"));
        // A page that asks for it confirms before the screen closes.
        bridge(cloud).showBackDialog("");
        cloud.onBackPressed();
        assertFalse(cloud.isFinishing());
    }
}
