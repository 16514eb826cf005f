/*
 * Retrofit GETs for shared book lists: the categories for a readlike value, and a result list that
 * is sorted, filtered by readlike and category, and paged.
 */
package com.tallatix.android.common.http.api;

import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.ShareBookListFilter;
import com.tallatix.android.model.json.ShareMyBookListData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * fetchResultList returns the same ShareMyBookListData as MySelectedBooksApi, so one list model
 * serves both.
 */
public interface SelectedBookApi {

    //分类列表
    @GET("/ci/selectedBook/categories")
    Call<RetrofitResult<ShareBookListFilter>> fetchCategories(
            @Query("readlike") int readlike
    );

    //推荐列表
    @GET("/ci/selectedBook/resultList")
    Call<RetrofitResult<ShareMyBookListData>> fetchResultList(
            @Query("sortType") int sortType,
            @Query("readlike") int readlike,
            @Query("categoryId") int categoryId,
            @Query("pageNo") int pageNo,
            @Query("dadian") String dadian
    );
}
