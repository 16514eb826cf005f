/*
 * Retrofit GETs for the borrow card: a status fetch, then borrow and return calls that each take
 * only a book id.
 */
package com.tallatix.android.common.http.api;

import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.BorrowAndReturnBook;
import com.tallatix.android.model.json.UserCanShowBorrowCardInfo;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface BorrowBookApi {

    @GET("/ci/borrowAndNewUser/getStatus")
    Call<RetrofitResult<UserCanShowBorrowCardInfo>> fetchBorrowStatus();

    @GET("/ci/borrowbookcard/borrowBook")
    Call<RetrofitResult<BorrowAndReturnBook>> borrowBook(
            @Query("bookId") String bookId
    );

    /**
     * Shares BorrowAndReturnBook with borrowBook, so one result model covers both actions.
     */
    @GET("/ci/borrowbookcard/returnBook")
    Call<RetrofitResult<BorrowAndReturnBook>> returnBook(
            @Query("bookId") String bookId
    );

}
