package com.tallatix.android.common.http.api;

import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.result.CategoryData;
import com.tallatix.android.model.json.result.CategoryFilterData;
import com.tallatix.android.model.json.result.CategoryListData;

import h.b_2;
import h.b.f_2;
import h.b.t;

public interface CategoryApi {

    //第一层 类型
    @f_2(a = "/ci/categories/firstLevel/")
    b_2<RetrofitResult<CategoryData>> fetchFirstLevel(
            @t(a = "readlike") String readlike,
            @t(a = "dadian") String dadian
    );

    //第二层 书籍列表
    @f_2(a = "/ci/categories/secondCategorys/")
    b_2<RetrofitResult<CategoryListData>> fetchSecondCategories(
            @t(a = "categoryid") String categoryid,
            @t(a = "thirdcategory") String thirdcategory,
            @t(a = "activitytype") String activitytype,
            @t(a = "bookstatus") String bookstatus,
            @t(a = "sorttype") String sorttype,
            @t(a = "chars") int chars,
            @t(a = "publishDate") String publishDate,
            @t(a = "readingAge") String readingAge,
            @t(a = "page") String page
    );

    // 新书上架(分类里)
    @f_2(a = "/ci/categories/newBook/")
    b_2<RetrofitResult<CategoryListData>> fetchNewBooks(
            @t(a = "categoryid") String categoryid,
            @t(a = "page") String page
    );

    // 筛选分类
    @f_2(a = "/ci/categories/filterCategorys/")
    b_2<RetrofitResult<CategoryFilterData>> fetchFilterCategories(
            @t(a = "categoryid") String categoryid
    );
}
