package com.tallatix.android.common.http.api;

import com.tallatix.android.model.RetrofitResult;

import h.b_2;
import h.b.f_2;

public interface AppDownloadApi {

    /**
     * Reports an app download; the response body is ignored as Object.
     */
    @f_2(a = "/ci/appDownload/log")
    b_2<RetrofitResult<Object>> reportAppDownload();
}
