package com.tallatix.android.common.http.api;

import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.ShareBookListFilter;
import com.tallatix.android.model.json.ShareMyBookListData;

import h.b_2;
import h.b.f_2;
import h.b.t;

/**
 * Endpoints for shared book lists, filtered by reading preference.
 */
public interface SelectedBookApi {

    //分类列表
    @f_2(a = "/ci/selectedBook/categories")
    b_2<RetrofitResult<ShareBookListFilter>> fetchCategories(
            @t(a = "readlike") int readlike
    );

    //推荐列表
    @f_2(a = "/ci/selectedBook/resultList")
    b_2<RetrofitResult<ShareMyBookListData>> fetchResultList(
            @t(a = "sortType") int sortType,
            @t(a = "readlike") int readlike,
            @t(a = "categoryId") int categoryId,
            @t(a = "pageNo") int pageNo,
            @t(a = "dadian") String dadian
    );
}
