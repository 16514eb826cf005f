package com.tallatix.android.common.http.api;

import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.ShareMyBookListData;

import h.b_2;
import h.b.f_2;
import h.b.t;

public interface MySelectedBooksApi {

    //书单列表
    @f_2(a = "/ci/selectedBook/mySelectedBooks")
    b_2<RetrofitResult<ShareMyBookListData>> fetchMySelectedBooks(
            @t(a = "pageNo") int pageNo
    );
}
