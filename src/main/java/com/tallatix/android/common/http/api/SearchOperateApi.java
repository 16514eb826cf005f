package com.tallatix.android.common.http.api;

import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.result.SearchOperate;

/**
 * 搜索运营位
 * @Title: SearchOperateApi.java
 * @Package com.tallatix.android.common.http.core.api
 */
public interface SearchOperateApi {

    /**
     * Takes no parameters; the response is parsed into SearchOperate.
     */
    @h.b.f_2(a = "/ci/search/operate")
    h.b_2<RetrofitResult<SearchOperate>> getSearchOperate();

}
