/*
 * Delivers the font list request's outcome to the listener held by FontListLoader: the parsed bean
 * goes to onLoadedMore, and a missing bean or any request failure reports onError(-1).
 */
package com.tallatix.android.view.reader.data;

import com.tallatix.android.common.download.RetrofitResultCallback;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.SettingFontListBean;

import retrofit2.Response;

class FontListCallback extends RetrofitResultCallback<SettingFontListBean> {
    final FontListLoader loader;

    FontListCallback(FontListLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onSuccess(RetrofitResult<SettingFontListBean> result) {
        SettingFontListBean bean = result.getData();
        // A success response with no data is reported as an error with the same code.
        if (bean != null)
            loader.listener.onLoadedMore(bean);
        else
            loader.listener.onError(-1);
    }

    @Override
    public void onError(Throwable e, Response<RetrofitResult<SettingFontListBean>> response) {
        loader.listener.onError(-1);
    }
}
