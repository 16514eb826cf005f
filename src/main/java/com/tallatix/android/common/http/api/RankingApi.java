package com.tallatix.android.common.http.api;

import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.result.RankingListResult;

import h.b_2;
import h.b.f_2;
import h.b.t;

public interface RankingApi {

    //榜单列表
    @f_2(a = "/ci/bookrank/list")
    b_2<RetrofitResult<RankingListResult>> fetchRankingList(
            @t(a = "countType") String countType,
            @t(a = "timeType") String timeType,
            @t(a = "categoryId") String categoryId,
            @t(a = "categoryChannelId") int categoryChannelId,
            @t(a = "batchId") String batchId,
            @t(a = "readingAge") int readingAge,
            @t(a = "pageNo") int pageNo,
            @t(a = "dadian") String dadian
    );
}
