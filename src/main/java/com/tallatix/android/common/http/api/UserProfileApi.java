package com.tallatix.android.common.http.api;

import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.UserProfileData;

import h.b_2;
import h.b.c_2;
import h.b.e_2;
import h.b.f_2;
import h.b.o;

public interface UserProfileApi {

    @f_2(a = "/ci/userinfo/myinfo")
    b_2<RetrofitResult<UserProfileData>> fetchProfile();

    /**
     * Form-encoded POST; all four profile fields are sent as strings.
     */
    @e_2
    @o(a = "/ci/userinfo/editinfo")
    b_2<RetrofitResult<Object>> editProfile(
            @c_2(a = "gender") String gender,
            @c_2(a = "nickname") String nickname,
            @c_2(a = "email") String email,
            @c_2(a = "birthday") String birthday
    );
}
