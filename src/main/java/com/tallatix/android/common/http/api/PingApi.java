package com.tallatix.android.common.http.api;

import h.b_2;
import h.b.f_2;

public interface PingApi {

    //网络状态
    @f_2(a = "/ci/ping")
    b_2<String> ping();
}
