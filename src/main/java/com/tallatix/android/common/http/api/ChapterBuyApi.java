package com.tallatix.android.common.http.api;

import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.BookBulkBuyCountPriceInfo;
import com.tallatix.android.model.json.BookBulkBuyDialogInfo;

import h.b_2;
import h.b.c_2;
import h.b.e_2;
import h.b.f_2;
import h.b.o;
import h.b.t;

public interface ChapterBuyApi {

    /**
     * Same path as fetchBulkBuyCountPrice; only the buyType parameter and the result type differ.
     */
    @f_2(a = "/ci/chapters/getOrderConfirm/")
    b_2<RetrofitResult<BookBulkBuyDialogInfo>> fetchBulkBuyDialog(
            @t(a = "bookId") String bookId,
            @t(a = "chapterNum") int chapterNum
    );

    /**
     * Adding buyType makes the same endpoint return count and price information.
     */
    @f_2(a = "/ci/chapters/getOrderConfirm/")
    b_2<RetrofitResult<BookBulkBuyCountPriceInfo>> fetchBulkBuyCountPrice(
            @t(a = "bookId") String bookId,
            @t(a = "chapterNum") int chapterNum,
            @t(a = "buyType") int buyType
    );

    /**
     * Form POST; price and orderCount are sent as strings.
     */
    @e_2
    @o(a = "/ci/subscribe/chapterSubscribe")
    b_2<RetrofitResult<Object>> subscribeChapter(
            @c_2(a = "bookId") String bookId,
            @c_2(a = "partId") String partId,
            @c_2(a = "type") String type,
            @c_2(a = "price") String price,
            @c_2(a = "orderCount") String orderCount
    );
}
