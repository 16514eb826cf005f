/*
 * Retrofit GET for the user's own selected book lists, one page per pageNo, parsed into
 * ShareMyBookListData.
 */
package com.tallatix.android.common.http.api;

import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.ShareMyBookListData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface MySelectedBooksApi {

    //书单列表
    @GET("/ci/selectedBook/mySelectedBooks")
    Call<RetrofitResult<ShareMyBookListData>> fetchMySelectedBooks(
            @Query("pageNo") int pageNo
    );
}
