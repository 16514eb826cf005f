package com.tallatix.android.common.http.api;

import com.tallatix.android.model.RetrofitResult;

import h.b_2;
import h.b.f_2;
import h.b.t;

public interface BookShareApi {

    /**
     * The path ends with a slash, which is kept in the request URL.
     */
    @f_2(a = "/ci/book/info/share/")
    b_2<RetrofitResult<Object>> fetchShareInfo(
            @t(a = "book_id") String bookId
    );
}
