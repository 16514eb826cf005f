/*
 * Retrofit GETs for the community area: a qualification check; the Android URL and navigation bar
 * for a from value; the personal-set path with ids; search with a count; labels; and hot words.
 */
package com.tallatix.android.common.http.api;

import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.result.ChoiceHobbyResult;
import com.tallatix.android.model.json.result.YuTangNativeBarResult;
import com.tallatix.android.model.json.result.YuTangOpenResult;
import com.tallatix.android.model.json.result.YuTangResult;
import com.tallatix.android.model.json.result.YuTangSearchHotWordResult;
import com.tallatix.android.model.json.result.YuTangSearchResult;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface CommunityApi {

    @GET("/ci/community/qualified")
    Call<RetrofitResult<YuTangOpenResult>> fetchQualified();

    @GET("/ci/community/getAndroidUrl")
    Call<RetrofitResult<YuTangResult>> fetchAndroidUrl(
            @Query("from") int from
    );

    @GET("/ci/community/getNavigationBar")
    Call<RetrofitResult<YuTangNativeBarResult>> fetchNavigationBar(
            @Query("from") int from,
            @Query("dadian") String dadian
    );

    /**
     * Uses the raw RetrofitResult type, so no payload type is declared for the converter.
     */
    @GET("/ci/community/userPersonalSet")
    Call<RetrofitResult> fetchPersonalSet(
            @Query("ids") String ids
    );

    /**
     * count is an int, so it is always in the query, for example count=0 if the caller passes
     * zero.
     */
    @GET("/ci/community/search")
    Call<RetrofitResult<YuTangSearchResult>> search(
            @Query("keyWord") String keyWord,
            @Query("count") int count
    );

    @GET("/ci/community/getLabels")
    Call<RetrofitResult<ChoiceHobbyResult>> fetchLabels();

    @GET("/ci/community/getHotWords")
    Call<RetrofitResult<YuTangSearchHotWordResult>> fetchHotWords();
}
