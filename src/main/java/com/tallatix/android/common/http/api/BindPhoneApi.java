package com.tallatix.android.common.http.api;

import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.UserInfo;

import h.b_2;
import h.b.c_2;
import h.b.e_2;
import h.b.o;

public interface BindPhoneApi {

    /**
     * Form POST carrying the phone number, username and captcha.
     */
    @e_2
    @o(a = "/ci/user/bind/userphone")
    b_2<RetrofitResult<UserInfo>> bindPhone(
            @c_2(a = "phone_number") String phoneNumber,
            @c_2(a = "username") String username,
            @c_2(a = "captcha") String captcha
    );
}
