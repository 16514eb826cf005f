/*
 * Retrofit GET without parameters for the user's space, parsed into UserSpaceData inside
 * RetrofitResult.
 */
package com.tallatix.android.common.http.api;

import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.UserSpaceData;

import retrofit2.Call;
import retrofit2.http.GET;

public interface MySpaceApi {

    @GET("/ci/userinfo/mySpace")
    Call<RetrofitResult<UserSpaceData>> fetchMySpace();
}
