package com.tallatix.android.common.http.api;

import com.tallatix.android.model.RetrofitResult;

import h.b_2;
import h.b.f_2;

public interface FreePeriodApi {

    /**
     * Result data is untyped Object.
     */
    @f_2(a = "/ci/v40user/free/period")
    b_2<RetrofitResult<Object>> fetchFreePeriod();
}
