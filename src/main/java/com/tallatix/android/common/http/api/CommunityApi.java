package com.tallatix.android.common.http.api;

import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.result.ChoiceHobbyResult;
import com.tallatix.android.model.json.result.YuTangNativeBarResult;
import com.tallatix.android.model.json.result.YuTangOpenResult;
import com.tallatix.android.model.json.result.YuTangResult;
import com.tallatix.android.model.json.result.YuTangSearchHotWordResult;
import com.tallatix.android.model.json.result.YuTangSearchResult;

import h.b_2;
import h.b.f_2;
import h.b.t;

/**
 * Community endpoints; from and dadian are passed straight through as query parameters.
 */
public interface CommunityApi {

    @f_2(a = "/ci/community/qualified")
    b_2<RetrofitResult<YuTangOpenResult>> fetchQualified();

    @f_2(a = "/ci/community/getAndroidUrl")
    b_2<RetrofitResult<YuTangResult>> fetchAndroidUrl(
            @t(a = "from") int from
    );

    @f_2(a = "/ci/community/getNavigationBar")
    b_2<RetrofitResult<YuTangNativeBarResult>> fetchNavigationBar(
            @t(a = "from") int from,
            @t(a = "dadian") String dadian
    );

    /**
     * Returns a raw RetrofitResult with no type argument, so the data field is not typed.
     */
    @f_2(a = "/ci/community/userPersonalSet")
    b_2<RetrofitResult> fetchPersonalSet(
            @t(a = "ids") String ids
    );

    /**
     * count is sent with the keyword as a query parameter.
     */
    @f_2(a = "/ci/community/search")
    b_2<RetrofitResult<YuTangSearchResult>> search(
            @t(a = "keyWord") String keyWord,
            @t(a = "count") int count
    );

    @f_2(a = "/ci/community/getLabels")
    b_2<RetrofitResult<ChoiceHobbyResult>> fetchLabels();

    /**
     * Fetches the hot search words.
     */
    @f_2(a = "/ci/community/getHotWords")
    b_2<RetrofitResult<YuTangSearchHotWordResult>> fetchHotWords();
}
