/*
 * Retrofit GET for a ranking list, filtered by count type, time type, category, channel, batch and
 * reading age, paged by pageNo, with dadian passed through.
 */
package com.tallatix.android.common.http.api;

import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.result.RankingListResult;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * categoryChannelId, readingAge and pageNo are ints and always sent. Null Strings are left out of
 * the query.
 */
public interface RankingApi {

    //榜单列表
    @GET("/ci/bookrank/list")
    Call<RetrofitResult<RankingListResult>> fetchRankingList(
            @Query("countType") String countType,
            @Query("timeType") String timeType,
            @Query("categoryId") String categoryId,
            @Query("categoryChannelId") int categoryChannelId,
            @Query("batchId") String batchId,
            @Query("readingAge") int readingAge,
            @Query("pageNo") int pageNo,
            @Query("dadian") String dadian
    );
}
