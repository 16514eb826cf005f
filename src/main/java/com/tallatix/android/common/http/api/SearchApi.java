package com.tallatix.android.common.http.api;

import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.SearchHotTips;
import com.tallatix.android.model.json.SearchTips;
import com.tallatix.android.model.json.result.BookResult;

/**
 * Retrofit service for search; both search methods hit the same path with different query sets.
 */
public interface SearchApi {

    /**
     * 获取热门搜索
     */
    @h.b.f_2(a = "/ci/search/index")
    h.b_2<RetrofitResult<SearchHotTips>> getSearchHotTips();

    /**
     * 获取搜索智能提示
     */
    @h.b.f_2(a = "/ci/search/lenovo")
    h.b_2<RetrofitResult<SearchTips>> getSearchTips(@h.b.t(a = "searchcontent") String content);

    /**
     * 搜索小说
     */
    @h.b.f_2(a = "/ci/search/result")
    h.b_2<RetrofitResult<BookResult>> searchBooks(@h.b.t(a = "searchcontent") String content, @h.b.t(a = "page") int page, @h.b.t(a = "type") int type, @h.b.t(a = "docId") String docId);

    /**
     * 搜索小说
     */
    @h.b.f_2(a = "/ci/search/result")
    h.b_2<RetrofitResult<BookResult>> searchBooksWithReferer(@h.b.t(a = "searchcontent") String content, @h.b.t(a = "page") int page, @h.b.t(a = "type") int type, @h.b.t(a = "referer") String referer, @h.b.t(a = "docId") String docId);
}
