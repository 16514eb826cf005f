/*
 * Retrofit GET without parameters for the bookstore operation index, parsed into
 * BookStoreOperationData inside RetrofitResult.
 */
package com.tallatix.android.common.http.api;

import com.tallatix.android.model.BookStoreOperationData;
import com.tallatix.android.model.RetrofitResult;

import retrofit2.Call;
import retrofit2.http.GET;

public interface BookStoreOperationApi {

    @GET("/ci/operate/book_index")
    Call<RetrofitResult<BookStoreOperationData>> fetchOperationIndex();


}
