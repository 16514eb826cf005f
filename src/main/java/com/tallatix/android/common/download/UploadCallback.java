/*
 * Retrofit callback for a file upload. It passes the parsed FileUploadBean to the caller on HTTP
 * 200, and null on any other status or on failure.
 */
package com.tallatix.android.common.download;

import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.FileUploadBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class UploadCallback implements Callback<FileUploadBean> {
    final RetrofitLoadHelper helper;
    final CallBackInterface callback;

    UploadCallback(RetrofitLoadHelper retrofitLoadHelper, CallBackInterface callBackInterface) {
        this.helper = retrofitLoadHelper;
        this.callback = callBackInterface;
    }

    @Override
    public void onResponse(Call<FileUploadBean> call, Response<FileUploadBean> response) {
        // Only 200 counts as success; any other code, even another 2xx, gives null.
        if (response.code() == 200) {
            callback.callBack(response.body());
        } else {
            callback.callBack(null);
        }
    }

    @Override
    public void onFailure(Call<FileUploadBean> call, Throwable t) {
        t.printStackTrace();
        callback.callBack(null);
    }

}
