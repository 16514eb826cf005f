/*
 * Retrofit interface for a form-encoded POST that sends a phone number, username and captcha and
 * expects a RetrofitResult holding UserInfo.
 */
package com.tallatix.android.common.http.api;

import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.UserInfo;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface BindPhoneApi {

    /**
     * FormUrlEncoded turns each Field into a body pair. Retrofit requires at least one Field on
     * such a method.
     */
    @FormUrlEncoded
    @POST("/ci/user/bind/userphone")
    Call<RetrofitResult<UserInfo>> bindPhone(
            @Field("phone_number") String phoneNumber,
            @Field("username") String username,
            @Field("captcha") String captcha
    );
}
