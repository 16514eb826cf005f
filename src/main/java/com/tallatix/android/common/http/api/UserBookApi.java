/*
 * Retrofit calls for batch chapter download: the account fetch, a book's batch list, a form POST
 * logging free chapters, and a form POST checking payment.
 */
package com.tallatix.android.common.http.api;

import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.UserAccount;
import com.tallatix.android.model.json.result.BatchDownloadListResult;
import com.tallatix.android.model.json.result.CheckPayResult;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UserBookApi {

    //批量下载
    @GET("/ci/user/account/get")
    Call<RetrofitResult<UserAccount>> fetchAccount();

    @GET("/ci/book/batch/list")
    Call<RetrofitResult<BatchDownloadListResult>> fetchBatchList(
            @Query("book_id") String bookId
    );

    /**
     * chapterIds is a single String, so several ids must already be joined into it before the
     * call.
     */
    @FormUrlEncoded
    @POST("/ci/book/batch/freeToLog")
    Call<RetrofitResult<Object>> freeToLog(
            @Field("book_id") String bookId,
            @Field("chapterIds") String chapterIds
    );

    /**
     * payment is an int and is always sent in the form body, alongside the book and chapter ids.
     */
    @FormUrlEncoded
    @POST("/ci/book/batch/checkPay")
    Call<RetrofitResult<CheckPayResult>> checkPay(
            @Field("book_id") String bookId,
            @Field("chapterIds") String chapterIds,
            @Field("payment") int payment
    );
}
