/*
 * Drives the recharge, borrow-card, bulk chapter and whole-book purchase screens under Robolectric
 * against the FreshApp rule's local server, which gives a canned JSON answer per path and logs
 * each request. Each test registers its answers, builds an activity or dialog, and polls the main
 * looper with FreshApp.waitFor until the server's data reaches a view. It then taps through the
 * screen and checks the logged paths and bodies, the toasts and the started intents. PayTask and
 * OpenApiFactory results are set just before the tap that starts a payment. A paid result counts
 * only once the order-status path answers code 100.
 */
package com.tallatix.android.view.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tallatix.android.FreshApp;
import com.tallatix.android.common.account.QQPayResultActivity;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.model.UserInfo;
import com.tallatix.android.model.json.BorrowCardBuyBottomDialog;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.dialog.BorrowCardBuyDialog;
import com.tallatix.android.view.dialog.BulkBuyDialog;
import com.tallatix.android.view.bookstore.WholeBookBuyActivity;
import com.tallatix.android.view.dialog.RechargeMainDialog;
import com.tallatix.android.view.reader.BookActivity;
import com.tallatix.fenshu.R;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;

import java.util.Collections;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayScreensTest {
    /**
     * Order-status query path; tests use it alone and with an ?orderid= query appended, and its
     * absence from the log shows that no order was confirmed.
     */
    private static final String ORDER_STATUS = "/ci/askOrderStatus/ajax/getOrderStatus";
    /**
     * JUnit builds a new test instance, and so a new FreshApp, for every test method.
     */
    @Rule
    public final FreshApp fresh = new FreshApp();

    /**
     * Answers shared by every test: two recharge amounts, and an order from each of the Alipay, QQ
     * wallet and WeChat order paths. payFirstAmount waits for exactly two amount rows, so the
     * amount list must keep two entries.
     */
    @Before
    public void setUp() throws Exception {
        fresh.answer("/ci/recharge/choose", "{\"code\":100,\"data\":{\"amountList\":["
                + "{\"money\":\"6\",\"showText\":\"600塔豆\",\"giftTaquan\":\"送100塔券\"},"
                + "{\"money\":\"30\",\"showText\":\"3000塔豆\",\"giftTaquan\":\"送600塔券\"}]}}");
        // A1 is the orderid that later order-status queries for an Alipay payment must carry.
        fresh.answer("/ci/chargeAjax/alipayorder", "{\"code\":100,\"data\":{\"payInfo\":\"order=A1\",\"orderid\":\"A1\"}}");
        // Q1 is the orderid that the QQ wallet confirmation test expects in its status query.
        fresh.answer("/ci/recharge/qq/wallet", "{\"code\":100,\"data\":{\"appId\":\"1\",\"nonce\":\"n\",\"tokenId\":\"t\","
                + "\"bargainorId\":\"b\",\"sign\":\"s\",\"timeStamp\":\"1700000000\",\"sigType\":\"HMAC-SHA1\","
                + "\"serialNumber\":\"sn\",\"orderid\":\"Q1\"}}");
        // This path wraps its result in responseInfo.status rather than the top-level code field
        // that the /ci paths use.
        fresh.answer("/api4/wxPay/", "{\"responseInfo\":{\"status\":100},\"partnerId\":\"p\",\"prepayId\":\"pp\","
                + "\"nonceStr\":\"n\",\"timeStamp\":\"1\",\"prepaydetails\":\"Sign=WXPay\",\"sign\":\"s\",\"orderid\":\"W1\"}");
    }

    /**
     * True once the server has logged a request for path; callers also pass a path with a query
     * string to check the parameters that were sent.
     */
    private boolean asked(String path) {
        return fresh.last(path) != null;
    }

    /**
     * Only the newest toast is compared, by exact text, so a matching toast that has since been
     * replaced does not count.
     */
    private static void waitForToast(final String text) throws Exception {
        FreshApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /**
     * Checks the adapter's item count rather than child views, so it passes before layout has run;
     * the adapter may still be null at first.
     */
    private static void waitForRows(final AdapterView<?> list, final int rows) throws Exception {
        FreshApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == rows;
            }
        });
    }

    /**
     * Inflates a fresh row from the adapter with no view to reuse and reads the TextView with the
     * given id; the cast fails if that id is not a TextView.
     */
    private static String rowText(AdapterView<?> list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /** Opens the amounts of one payment method and taps the first. */
    private RechargeMoneyActivity payFirstAmount(int type) throws Exception {
        // recharge_type picks the method whose amounts load; for example, 6001 leads to the
        // request /ci/recharge/choose?chooseType=6001.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RechargeMoneyActivity.class).putExtra("recharge_type", type);
        RechargeMoneyActivity activity = Robolectric.buildActivity(RechargeMoneyActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.recharge_money_lv);
        // Waits for both setUp amounts, so that row 0 exists before it is tapped.
        waitForRows(list, 2);
        // Tapping row 0 pays the first amount, money 6 in setUp's list.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        return activity;
    }

    /** Runs the looper until the QQ wallet answers, and lets its result screen take the answer. */
    private static void takeQqWalletAnswer() throws Exception {
        // The QQ wallet call ends by starting an intent, which nextStarted takes from the app.
        Intent answer = FreshApp.nextStarted();
        assertEquals("qwalletYOUR_QQ_APP_ID://pay", answer.getDataString());
        // Resolving through the package manager checks that the manifest routes the answer to
        // QQPayResultActivity, not only that the intent names it.
        assertEquals(QQPayResultActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(answer, 0).activityInfo.name);
        // Running QQPayResultActivity on the answer lets the QQ payment finish; the confirmation
        // test relies on this step.
        Robolectric.buildActivity(QQPayResultActivity.class, answer).setup();
    }

    @Test
    public void theRechargePagesListTheMethodsAndAmountsTheServerReturns() throws Exception {
        // Only nativeList entries become rows on the main list; the single webList entry is kept
        // for the other-ways view.
        fresh.answer("/ci/recharge/getTypes", "{\"code\":100,\"data\":{\"nativeList\":[{\"type\":6001,\"infotext\":\"推荐\"},"
                + "{\"type\":3011}],\"webList\":[{\"type\":2031,\"url\":\"http://pay.test/bank\"}]}}");
        RechargeMainActivity main = Robolectric.buildActivity(RechargeMainActivity.class).setup().get();
        ListView methods = (ListView) main.findViewById(R.id.recharge_main_lv);
        // One row per nativeList entry, in server order, named by type: 6001 as Alipay and 3011 as
        // QQ wallet.
        waitForRows(methods, 2);
        assertEquals("支付宝", rowText(methods, 0, R.id.recharge_main_item_name_tv));
        assertEquals("QQ钱包", rowText(methods, 1, R.id.recharge_main_item_name_tv));
        methods.performItemClick(methods.getAdapter().getView(0, null, methods), 0, 0);
        // Tapping a method starts the amount screen and passes that method's type as
        // recharge_type.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(RechargeMoneyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(6001, next.getIntExtra("recharge_type", 0));

        // Builds the started intent into a real activity so that the flow can be followed onward.
        RechargeMoneyActivity money = Robolectric.buildActivity(RechargeMoneyActivity.class, next).setup().get();
        ListView amounts = (ListView) money.findViewById(R.id.recharge_money_lv);
        waitForRows(amounts, 2);
        // Row 0 shows its money value plus 元, and row 1's name shows its showText.
        assertEquals("6元", rowText(amounts, 0, R.id.recharge_money_item_tv));
        assertEquals("3000塔豆", rowText(amounts, 1, R.id.recharge_money_item_name_tv));
        assertTrue(asked("/ci/recharge/choose?chooseType=6001"));

        // "Other ways" shows the web methods, which open in the browser.
        main.findViewById(R.id.recharge_main_other_tv).performClick();
        // After the switch, the same list holds only the one webList method.
        assertEquals(1, methods.getAdapter().getCount());
    }

    @Test
    public void aPaymentThroughEachStandInEndsUnpaidAndNoOrderIsConfirmed() throws Exception {
        // No PayTask result is set, so the Alipay payment ends with the cancelled toast.
        payFirstAmount(6001);
        waitForToast("支付已取消");

        // No ret code is set, so the QQ wallet answer confirms nothing.
        payFirstAmount(3011);
        takeQqWalletAnswer();

        // Type 6004 is posted to /api4/wxPay/ as code=6004, and the toast reports that WeChat is
        // not installed.
        payFirstAmount(6004);
        waitForToast("您本地未安装微信");

        // The request bodies show that the order calls carried the first amount and the chosen
        // type.
        assertTrue(fresh.lastBody("/ci/recharge/qq/wallet").contains("money=6"));
        assertTrue(fresh.lastBody("/api4/wxPay/").contains("code=6004"));
        // None of the three payments reached the order-status query.
        assertFalse(asked(ORDER_STATUS));
    }

    @Test
    public void aPaidAnswerCountsOnlyWhenTheOrderStatusQuerySaysSo() throws Exception {
        // The status query answers 101 with a message, and that message becomes the toast even
        // though Alipay reported 9000.
        fresh.answer(ORDER_STATUS, "{\"code\":101,\"message\":\"订单未到账\"}");
        // resultStatus 9000 is the Alipay answer this test treats as paid, which leads to the
        // status query.
        PayTask.setNextResultForTest(Collections.singletonMap("resultStatus", "9000"));
        payFirstAmount(6001);
        waitForToast("订单未到账");
        // The status query carries A1, the orderid from the Alipay order answer.
        assertTrue(asked(ORDER_STATUS + "?orderid=A1"));

        // A confirmed status: the toast joins tadou and taquan into the balance, here 600 and 100.
        fresh.answer(ORDER_STATUS, "{\"code\":100,\"data\":{\"tadou\":\"600\",\"taquan\":\"100\",\"orderid\":\"Q1\"}}");
        // Ret code 0 is the QQ wallet result this test treats as paid.
        OpenApiFactory.setNextRetCodeForTest(0);
        payFirstAmount(3011);
        takeQqWalletAnswer();
        waitForToast("充值成功，当前余额600塔豆+100塔券");
        assertTrue(asked(ORDER_STATUS + "?orderid=Q1"));

        // The borrow card: the status call's end time is what makes the card active.
        ApplicationData.instance.getUserManager().setUserInfo(new UserInfo());
        // The borrow-card Alipay order returns borrowBookOrderId instead of orderid, and B1 is
        // what getStatus is asked with.
        fresh.answer("/ci/chargeAjax/alipay", "{\"code\":100,\"data\":{\"payInfo\":\"order=B1\",\"borrowBookOrderId\":\"B1\"}}");
        fresh.answer("/ci/askOrderStatus/ajax/getStatus", "{\"code\":100,\"data\":{\"endTime\":\"4102444800000\"}}");
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // normalMoney 1500 is posted as money=1500; the QQ and WeChat flags are set to 1 on the
        // card.
        BorrowCardBuyBottomDialog card = new BorrowCardBuyBottomDialog();
        card.setNormalMoney(1500);
        card.setNormalDays(30);
        card.setIsShowQQPay(1);
        card.setIsShowWechat(1);
        BorrowCardBuyDialog dialog = new BorrowCardBuyDialog(host, card);
        dialog.show();
        assertFalse(ToolUtils.isBorrowCardActive());
        PayTask.setNextResultForTest(Collections.singletonMap("resultStatus", "9000"));
        // With both flags on, the pay button still goes through Alipay here, since the order
        // request goes to /ci/chargeAjax/alipay.
        dialog.findViewById(R.id.borrowcard_buy_dialog_pay_btn).performClick();
        waitForToast("借阅卡办理成功");
        assertTrue(asked("/ci/askOrderStatus/ajax/getStatus?borrowBookOrderId=B1"));
        assertTrue(fresh.lastBody("/ci/chargeAjax/alipay").contains("money=1500"));
        // The card turns active only after getStatus has answered with an endTime.
        assertTrue(ToolUtils.isBorrowCardActive());
    }

    @Test
    public void buyingChaptersPostsTheSubscriptionWhenTheBalanceSufficesElseOpensRecharge() throws Exception {
        // Order-confirm query for book 42 from chapter 3: the plain form loads the dialog, and the
        // buyType=10 form prices the chosen option.
        String confirm = "/ci/chapters/getOrderConfirm/?bookId=42&chapterNum=3";
        // isEnoughTadou 1 lets the done button subscribe directly, and isVip 1 shows the VIP mark.
        fresh.answer(confirm + "&buyType=10", "{\"code\":100,\"data\":{\"price\":\"90\",\"orderCount\":\"10\","
                + "\"isEnoughTadou\":1,\"isVip\":1}}");
        // One discount option gives one grid cell; its type "6,,10" is later posted URL-encoded as
        // 6%2C%2C10.
        fresh.answer(confirm, "{\"code\":100,\"data\":{\"canBuyNums\":\"20\",\"accountTadou\":\"100\",\"accountTaquan\":\"5\","
                + "\"userStatus\":1,\"discountDataList\":[{\"buyType\":10,\"text\":\"后10章\",\"type\":\"6,,10\"}]}}");
        fresh.answer("/ci/subscribe/chapterSubscribe", "{\"code\":100}");
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        BookInfo book = new BookInfo();
        book.setBookId("42");
        book.setBookName("书");
        ChapterInfo chapter = new ChapterInfo();
        chapter.setChapterNum(3);
        chapter.setChapterId("c3");

        BulkBuyDialog dialog = new BulkBuyDialog(host, book, chapter, null);
        dialog.show();
        final AdapterView<?> grid = (AdapterView<?>) dialog.findViewById(R.id.dialog_book_bulkbuy_num_gv);
        waitForRows(grid, 1);
        // The balance line joins accountTadou and accountTaquan, here 100 and 5.
        assertEquals("余额：100塔豆+5塔券", ((TextView) dialog.findViewById(R.id.dialog_book_bulkbuy_balance_tv)).getText().toString());
        final Button done = (Button) dialog.findViewById(R.id.dialog_book_bulkbuy_done_btn);
        // Picking the option sends the buyType=10 query; done is enabled only once that answer is
        // in.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        FreshApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return done.isEnabled();
            }
        });
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dialog_book_bulkbuy_vip_iv).getVisibility());
        // With enough balance, done posts the subscription, opens the reader at the chapter and
        // closes the dialog.
        done.performClick();
        Intent reader = FreshApp.nextStarted();
        assertEquals(BookActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("c3", reader.getBundleExtra("BookActivity").getString("chapterID"));
        // Body fields: bookId, partId from the chapter id, type from the option, and price and
        // orderCount from the buyType=10 answer.
        assertEquals("bookId=42&partId=c3&type=6%2C%2C10&price=90&orderCount=10",
                fresh.lastBody("/ci/subscribe/chapterSubscribe"));
        assertFalse(dialog.isShowing());

        // Too little balance: the same button opens recharge and buys nothing.
        fresh.requests.clear();
        // Same option with isEnoughTadou 0, so done changes to recharge-and-buy.
        fresh.answer(confirm + "&buyType=10", "{\"code\":100,\"data\":{\"price\":\"90\",\"orderCount\":\"10\",\"isEnoughTadou\":0}}");
        dialog = new BulkBuyDialog(host, book, chapter, null);
        dialog.show();
        final AdapterView<?> grid2 = (AdapterView<?>) dialog.findViewById(R.id.dialog_book_bulkbuy_num_gv);
        waitForRows(grid2, 1);
        final Button done2 = (Button) dialog.findViewById(R.id.dialog_book_bulkbuy_done_btn);
        grid2.performItemClick(grid2.getAdapter().getView(0, null, grid2), 0, 0);
        FreshApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return done2.isEnabled();
            }
        });
        assertEquals("充值并购买", done2.getText().toString());
        // The recharge dialog loads its methods from this answer: a single Alipay entry.
        fresh.answer("/ci/recharge/getTypes", "{\"code\":100,\"data\":{\"nativeList\":[{\"type\":6001}]}}");
        done2.performClick();
        Dialog recharge = ShadowDialog.getLatestDialog();
        assertTrue(recharge instanceof RechargeMainDialog && recharge.isShowing());
        assertFalse(asked("/ci/subscribe/chapterSubscribe"));

        // A recharge there that the server confirms goes on to buy the chapters.
        fresh.answer(ORDER_STATUS, "{\"code\":100,\"data\":{\"tadou\":\"600\",\"taquan\":\"0\",\"orderid\":\"A1\"}}");
        AdapterView<?> methods = (AdapterView<?>) recharge.findViewById(R.id.dialog_recharge_main_lv);
        waitForRows(methods, 1);
        methods.performItemClick(methods.getAdapter().getView(0, null, methods), 0, 0);
        // Tapping the method opened a second dialog with the amounts, which is now the latest
        // dialog.
        AdapterView<?> amounts = (AdapterView<?>) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_recharge_money_lv);
        waitForRows(amounts, 2);
        PayTask.setNextResultForTest(Collections.singletonMap("resultStatus", "9000"));
        amounts.performItemClick(amounts.getAdapter().getView(0, null, amounts), 0, 0);
        // Once the status query confirms, the subscription is posted with no further tap on done.
        FreshApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return asked("/ci/subscribe/chapterSubscribe");
            }
        });
        assertTrue(asked(ORDER_STATUS + "?orderid=A1"));
        assertFalse(recharge.isShowing());
    }
    @Test
    public void aWholeBookShowsItsPriceAndIsBoughtThroughTheServer() throws Exception {
        // Whole-book confirm: a price of 300 against a balance of 500+0, with isEnoughTadou 1.
        fresh.answer("/ci/wholeBookPay/getOrderConfirm/", "{\"code\":100,\"data\":{\"bookTitle\":\"全本书\",\"numOfChars\":\"12\","
                + "\"accountTadou\":\"500\",\"accountTaquan\":\"0\",\"price\":\"300\",\"isEnoughTadou\":1,\"userStatus\":1}}");
        // The cover URL points at the local server, so the image request is answered locally too.
        fresh.answer("/api4/book_subscribe/", "{\"responseInfo\":{\"status\":100},\"bookInfo\":{\"bookId\":\"42\","
                + "\"bookName\":\"全本书\",\"bookCoverPicUrl\":\"" + fresh.server().url("/cover/c.jpg") + "\"}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WholeBookBuyActivity.class).putExtra("wholebookbuy_id", "42");
        // The controller is kept so that the activity can be destroyed at the end.
        ActivityController<WholeBookBuyActivity> screen = Robolectric.buildActivity(WholeBookBuyActivity.class, intent).setup();
        WholeBookBuyActivity activity = screen.get();
        final TextView price = (TextView) activity.findViewById(R.id.wholebookbuy_price_tv);
        FreshApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getText returns a CharSequence, so contentEquals compares it without assuming a
                // String.
                return "300".contentEquals(price.getText());
            }
        });
        assertEquals("500塔豆+0塔券", ((TextView) activity.findViewById(R.id.wholebookbuy_balance_tv)).getText().toString());
        activity.findViewById(R.id.wholebookbuy_buy_btn).performClick();
        waitForToast("购买成功");
        // The purchase goes through book_subscribe, with book_id taken from the wholebookbuy_id
        // extra.
        assertTrue(asked("/api4/book_subscribe/?book_id=42"));
        // A successful purchase finishes the screen, and the controller then destroys it.
        assertTrue(activity.isFinishing());
        screen.destroy();
    }
}
