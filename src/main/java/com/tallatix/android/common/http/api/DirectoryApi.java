package com.tallatix.android.common.http.api;

import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.result.DirectoryData;

import h.b_2;
import h.b.f_2;
import h.b.t;

public interface DirectoryApi {

    //目录 请求
    @f_2(a = "/ci/qingmeng/book/directory/list")
    b_2<RetrofitResult<DirectoryData>> fetchDirectory(
            @t(a = "book_id") String bookID,
            @t(a = "sort") String sort
    );
}
