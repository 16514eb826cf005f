/*
 * Retrofit GETs for category browsing: a first-level list keyed by readlike and dadian, a filtered
 * second-level book list, new books in a category, and a category's filter options.
 */
package com.tallatix.android.common.http.api;

import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.result.CategoryData;
import com.tallatix.android.model.json.result.CategoryFilterData;
import com.tallatix.android.model.json.result.CategoryListData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Most parameters are Strings, page included, and Retrofit leaves a null one out of the query.
 * chars is an int, so it is always sent, for example chars=0.
 */
public interface CategoryApi {

    //第一层 类型
    @GET("/ci/categories/firstLevel/")
    Call<RetrofitResult<CategoryData>> fetchFirstLevel(
            @Query("readlike") String readlike,
            @Query("dadian") String dadian
    );

    //第二层 书籍列表
    @GET("/ci/categories/secondCategorys/")
    Call<RetrofitResult<CategoryListData>> fetchSecondCategories(
            @Query("categoryid") String categoryid,
            @Query("thirdcategory") String thirdcategory,
            @Query("activitytype") String activitytype,
            @Query("bookstatus") String bookstatus,
            @Query("sorttype") String sorttype,
            @Query("chars") int chars,
            @Query("publishDate") String publishDate,
            @Query("readingAge") String readingAge,
            @Query("page") String page
    );

    // 新书上架(分类里)
    @GET("/ci/categories/newBook/")
    Call<RetrofitResult<CategoryListData>> fetchNewBooks(
            @Query("categoryid") String categoryid,
            @Query("page") String page
    );

    // 筛选分类
    @GET("/ci/categories/filterCategorys/")
    Call<RetrofitResult<CategoryFilterData>> fetchFilterCategories(
            @Query("categoryid") String categoryid
    );
}
