/*
 * Retrofit GET without parameters, parsed into PresetResult inside RetrofitResult.
 */
package com.tallatix.android.common.http.api;

import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.result.PresetResult;

import retrofit2.Call;
import retrofit2.http.GET;

public interface PresetApi {

    //从服务器获取所有预设开关列表
    @GET("/ci/switch/preset")
    Call<RetrofitResult<PresetResult>> fetchPreset();

}
