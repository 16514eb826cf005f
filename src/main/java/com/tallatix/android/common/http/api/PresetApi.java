package com.tallatix.android.common.http.api;

import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.result.PresetResult;

import h.b_2;
import h.b.f_2;

public interface PresetApi {

    //从服务器获取所有预设开关列表
    @f_2(a = "/ci/switch/preset")
    b_2<RetrofitResult<PresetResult>> fetchPreset();

}
