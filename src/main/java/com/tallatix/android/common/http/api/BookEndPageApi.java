package com.tallatix.android.common.http.api;

import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.BookEndPageData;

import h.b_2;
import h.b.f_2;
import h.b.t;

public interface BookEndPageApi {

    //书末尾页面
    @f_2(a = "/ci/book/info/endPage")
    b_2<RetrofitResult<BookEndPageData>> fetchEndPage(
            @t(a = "book_id") String bookId,
            @t(a = "type") int type,
            @t(a = "page") int page,
            @t(a = "readingAge") int readingAge
    );
}
