package com.tallatix.android.common.http.api;

import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.SettingFontListBean;

import h.b_2;
import h.b.f_2;
import h.b.t;

public interface FontApi {

    /**
     * Font list and purchase both return SettingFontListBean.
     */
    @f_2(a = "/ci/font/list")
    b_2<RetrofitResult<SettingFontListBean>> fetchFontList();

    @f_2(a = "/ci/font/pay")
    b_2<RetrofitResult<SettingFontListBean>> payFont(
            @t(a = "font_id") String fontId
    );
}
