/*
 * Four Retrofit GETs without parameters for the user space, split into first to fourth parts, each
 * parsed into its own model inside RetrofitResult.
 */
package com.tallatix.android.common.http.api;

import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.UserExtraInfoModel;
import com.tallatix.android.model.json.UserInfoFourthModel;
import com.tallatix.android.model.json.UserInfoModel;
import com.tallatix.android.model.json.UserInfoThirdModel;

import retrofit2.Call;
import retrofit2.http.GET;

public interface UserSpaceApi {

    @GET("/ci/space/userSpace/first")
    Call<RetrofitResult<UserInfoModel>> fetchFirstInfo();

    @GET("/ci/space/userSpace/second")
    Call<RetrofitResult<UserExtraInfoModel>> fetchSecondInfo();

    @GET("/ci/space/userSpace/third")
    Call<RetrofitResult<UserInfoThirdModel>> fetchThirdInfo();

    @GET("/ci/space/userSpace/fourth")
    Call<RetrofitResult<UserInfoFourthModel>> fetchFourthInfo();
}
