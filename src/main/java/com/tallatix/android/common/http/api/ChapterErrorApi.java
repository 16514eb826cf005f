package com.tallatix.android.common.http.api;

import com.tallatix.android.model.RetrofitResult;

import h.b_2;
import h.b.f_2;
import h.b.t;

public interface ChapterErrorApi {

    /**
     * Reports a chapter error with phone and network sent as query strings.
     */
    @f_2(a = "/ci/chapter/error/report")
    b_2<RetrofitResult<Object>> reportChapterError(
            @t(a = "book_id") String bookId,
            @t(a = "chapter_id") String chapterId,
            @t(a = "phone") String phone,
            @t(a = "network") String network
    );
}
