package com.tallatix.android.common.http.api;

import com.tallatix.android.model.BookStoreOperationData;
import com.tallatix.android.model.RetrofitResult;

import h.b_2;
import h.b.f_2;

public interface BookStoreOperationApi {

    /**
     * Fetches the bookstore operation index data.
     */
    @f_2(a = "/ci/operate/book_index")
    b_2<RetrofitResult<BookStoreOperationData>> fetchOperationIndex();


}
