/*
 * Retrofit GET for a book's directory list, taking book_id and a sort string. A null sort is
 * dropped from the query.
 */
package com.tallatix.android.common.http.api;

import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.result.DirectoryData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface DirectoryApi {

    //目录 请求
    @GET("/ci/qingmeng/book/directory/list")
    Call<RetrofitResult<DirectoryData>> fetchDirectory(
            @Query("book_id") String bookID,
            @Query("sort") String sort
    );
}
