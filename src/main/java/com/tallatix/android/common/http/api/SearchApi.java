/*
 * Retrofit service for search: hot searches, suggestions while typing, and paged book results.
 * searchBooks and searchBooksWithReferer hit the same result endpoint and differ only by the extra
 * referer query.
 */
package com.tallatix.android.common.http.api;

import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.SearchHotTips;
import com.tallatix.android.model.json.SearchTips;
import com.tallatix.android.model.json.result.BookResult;

/**
 * Retrofit leaves out a query parameter whose argument is null, so a null docId or referer is not
 * sent, while the int page and type always are.
 */
public interface SearchApi {

    /**
     * 获取热门搜索
     */
    @retrofit2.http.GET("/ci/search/index")
    retrofit2.Call<RetrofitResult<SearchHotTips>> getSearchHotTips();

    /**
     * 获取搜索智能提示
     */
    @retrofit2.http.GET("/ci/search/lenovo")
    retrofit2.Call<RetrofitResult<SearchTips>> getSearchTips(@retrofit2.http.Query("searchcontent") String content);

    /**
     * 搜索小说
     */
    @retrofit2.http.GET("/ci/search/result")
    retrofit2.Call<RetrofitResult<BookResult>> searchBooks(@retrofit2.http.Query("searchcontent") String content, @retrofit2.http.Query("page") int page, @retrofit2.http.Query("type") int type, @retrofit2.http.Query("docId") String docId);

    /**
     * 搜索小说
     */
    @retrofit2.http.GET("/ci/search/result")
    retrofit2.Call<RetrofitResult<BookResult>> searchBooksWithReferer(@retrofit2.http.Query("searchcontent") String content, @retrofit2.http.Query("page") int page, @retrofit2.http.Query("type") int type, @retrofit2.http.Query("referer") String referer, @retrofit2.http.Query("docId") String docId);
}
