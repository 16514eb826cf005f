package com.tallatix.android.common.http.api;

import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.UserSpaceData;

import h.b_2;
import h.b.f_2;

public interface MySpaceApi {

    /**
     * Fetches the current user's space data.
     */
    @f_2(a = "/ci/userinfo/mySpace")
    b_2<RetrofitResult<UserSpaceData>> fetchMySpace();
}
