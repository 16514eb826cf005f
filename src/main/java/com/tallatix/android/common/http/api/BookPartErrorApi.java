/*
 * Retrofit GET that records an error against a book part, sending book id, part id and error types
 * under lowercase query keys.
 */
package com.tallatix.android.common.http.api;

import com.tallatix.android.model.RetrofitResult;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface BookPartErrorApi {

    @GET("/ci/bookPartError/addError")
    Call<RetrofitResult<Object>> addPartError(
            @Query("bookid") String bookId,
            @Query("bookpartid") String bookPartId,
            @Query("errortypes") String errorTypes
    );
}
