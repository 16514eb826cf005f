/*
 * Retrofit GET for a book's share info by book_id. The payload is left as Object.
 */
package com.tallatix.android.common.http.api;

import com.tallatix.android.model.RetrofitResult;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface BookShareApi {

    @GET("/ci/book/info/share/")
    Call<RetrofitResult<Object>> fetchShareInfo(
            @Query("book_id") String bookId
    );
}
