/*
 * Retrofit GETs for fonts: the font list, and paying for one font by font_id. Both parse into
 * SettingFontListBean.
 */
package com.tallatix.android.common.http.api;

import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.SettingFontListBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface FontApi {

    @GET("/ci/font/list")
    Call<RetrofitResult<SettingFontListBean>> fetchFontList();

    @GET("/ci/font/pay")
    Call<RetrofitResult<SettingFontListBean>> payFont(
            @Query("font_id") String fontId
    );
}
