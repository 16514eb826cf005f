/*
 * Retrofit service with a single GET that returns the search operation slot as SearchOperate.
 */
package com.tallatix.android.common.http.api;

import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.result.SearchOperate;

/**
 * 搜索运营位
 * @Title: SearchOperateApi.java
 * @Package com.tallatix.android.common.http.core.api
 */
public interface SearchOperateApi {

    @retrofit2.http.GET("/ci/search/operate")
    retrofit2.Call<RetrofitResult<SearchOperate>> getSearchOperate();

}
