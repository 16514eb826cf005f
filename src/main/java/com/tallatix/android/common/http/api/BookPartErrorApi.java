package com.tallatix.android.common.http.api;

import com.tallatix.android.model.RetrofitResult;

import h.b_2;
import h.b.f_2;
import h.b.t;

public interface BookPartErrorApi {

    /**
     * errortypes is a single string field.
     */
    @f_2(a = "/ci/bookPartError/addError")
    b_2<RetrofitResult<Object>> addPartError(
            @t(a = "bookid") String bookId,
            @t(a = "bookpartid") String bookPartId,
            @t(a = "errortypes") String errorTypes
    );
}
