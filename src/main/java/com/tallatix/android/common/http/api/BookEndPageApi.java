/*
 * Retrofit GET for a book's end page, sending book id, type, page and reading age as query
 * parameters.
 */
package com.tallatix.android.common.http.api;

import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.BookEndPageData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The int parameters are always in the query. A null bookId is left out by Retrofit.
 */
public interface BookEndPageApi {

    //书末尾页面
    @GET("/ci/book/info/endPage")
    Call<RetrofitResult<BookEndPageData>> fetchEndPage(
            @Query("book_id") String bookId,
            @Query("type") int type,
            @Query("page") int page,
            @Query("readingAge") int readingAge
    );
}
