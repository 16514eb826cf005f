package com.tallatix.android.common.http.api;

import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.UserExtraInfoModel;
import com.tallatix.android.model.json.UserInfoFourthModel;
import com.tallatix.android.model.json.UserInfoModel;
import com.tallatix.android.model.json.UserInfoThirdModel;

import h.b_2;
import h.b.f_2;

public interface UserSpaceApi {

    /**
     * The user space page is loaded in four separate requests, one per section.
     */
    @f_2(a = "/ci/space/userSpace/first")
    b_2<RetrofitResult<UserInfoModel>> fetchFirstInfo();

    @f_2(a = "/ci/space/userSpace/second")
    b_2<RetrofitResult<UserExtraInfoModel>> fetchSecondInfo();

    @f_2(a = "/ci/space/userSpace/third")
    b_2<RetrofitResult<UserInfoThirdModel>> fetchThirdInfo();

    @f_2(a = "/ci/space/userSpace/fourth")
    b_2<RetrofitResult<UserInfoFourthModel>> fetchFourthInfo();
}
