/*
 * Retrofit GET for whole-book order confirmation by bookid, parsed into WholeBookBuyInfo. The path
 * keeps its trailing slash.
 */
package com.tallatix.android.common.http.api;

import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.WholeBookBuyInfo;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WholeBookPayApi {

    @GET("/ci/wholeBookPay/getOrderConfirm/")
    Call<RetrofitResult<WholeBookBuyInfo>> fetchOrderConfirm(
            @Query("bookid") String bookid
    );
}
