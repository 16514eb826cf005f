package com.tallatix.android.common.http.api;

import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.UserAccount;
import com.tallatix.android.model.json.result.BatchDownloadListResult;
import com.tallatix.android.model.json.result.CheckPayResult;

import h.b_2;
import h.b.c_2;
import h.b.e_2;
import h.b.f_2;
import h.b.o;
import h.b.t;

/**
 * Endpoints for the user account and batch chapter purchase.
 */
public interface UserBookApi {

    //批量下载
    @f_2(a = "/ci/user/account/get")
    b_2<RetrofitResult<UserAccount>> fetchAccount();

    @f_2(a = "/ci/book/batch/list")
    b_2<RetrofitResult<BatchDownloadListResult>> fetchBatchList(
            @t(a = "book_id") String bookId
    );

    /**
     * Form-encoded POST; chapterIds is sent as one string field.
     */
    @e_2
    @o(a = "/ci/book/batch/freeToLog")
    b_2<RetrofitResult<Object>> freeToLog(
            @c_2(a = "book_id") String bookId,
            @c_2(a = "chapterIds") String chapterIds
    );

    /**
     * payment is passed as an int form field alongside the chapter ID string.
     */
    @e_2
    @o(a = "/ci/book/batch/checkPay")
    b_2<RetrofitResult<CheckPayResult>> checkPay(
            @c_2(a = "book_id") String bookId,
            @c_2(a = "chapterIds") String chapterIds,
            @c_2(a = "payment") int payment
    );
}
