/*
 * Retrofit calls for buying chapters: two GETs to the same order-confirm path, and a form POST
 * that subscribes chapters with a price and an order count.
 */
package com.tallatix.android.common.http.api;

import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.BookBulkBuyCountPriceInfo;
import com.tallatix.android.model.json.BookBulkBuyDialogInfo;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ChapterBuyApi {

    @GET("/ci/chapters/getOrderConfirm/")
    Call<RetrofitResult<BookBulkBuyDialogInfo>> fetchBulkBuyDialog(
            @Query("bookId") String bookId,
            @Query("chapterNum") int chapterNum
    );

    /**
     * Same path as fetchBulkBuyDialog, but with buyType added. Its body is parsed as
     * BookBulkBuyCountPriceInfo instead.
     */
    @GET("/ci/chapters/getOrderConfirm/")
    Call<RetrofitResult<BookBulkBuyCountPriceInfo>> fetchBulkBuyCountPrice(
            @Query("bookId") String bookId,
            @Query("chapterNum") int chapterNum,
            @Query("buyType") int buyType
    );

    /**
     * All five fields are Strings, price and orderCount included, so callers format the numbers
     * before the call.
     */
    @FormUrlEncoded
    @POST("/ci/subscribe/chapterSubscribe")
    Call<RetrofitResult<Object>> subscribeChapter(
            @Field("bookId") String bookId,
            @Field("partId") String partId,
            @Field("type") String type,
            @Field("price") String price,
            @Field("orderCount") String orderCount
    );
}
