package com.tallatix.android.common.http.api;

import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.BorrowAndReturnBook;
import com.tallatix.android.model.json.UserCanShowBorrowCardInfo;

import h.b_2;
import h.b.f_2;
import h.b.t;

public interface BorrowBookApi {

    @f_2(a = "/ci/borrowAndNewUser/getStatus")
    b_2<RetrofitResult<UserCanShowBorrowCardInfo>> fetchBorrowStatus();

    /**
     * Borrowing and returning both take a bookId and return the same result type.
     */
    @f_2(a = "/ci/borrowbookcard/borrowBook")
    b_2<RetrofitResult<BorrowAndReturnBook>> borrowBook(
            @t(a = "bookId") String bookId
    );

    @f_2(a = "/ci/borrowbookcard/returnBook")
    b_2<RetrofitResult<BorrowAndReturnBook>> returnBook(
            @t(a = "bookId") String bookId
    );

}
