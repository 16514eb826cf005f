/*
 * Handles the native bar response. When data is present, it hides the status view, stores the
 * result on the activity, derives the book-bar domain, toggles the book-bar entry through
 * hasBookBar, shows the buttons, replaces the button cache and saves the domain in app
 * preferences. A response without data, or an error, leaves the screen unchanged.
 */
package com.tallatix.android.view.bookstore.yutang;

import android.view.View;

import com.tallatix.android.common.database.NativeButtonCache;
import com.tallatix.android.common.download.RetrofitResultCallback;
import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.result.YuTangNativeBarResult;

/**
 * 获取原生书吧回调
 *
 */
class YuTangNativeBarCallback extends RetrofitResultCallback<YuTangNativeBarResult> {

    final YuTangActivity activity;

    /**
     * Ctor
     */
    YuTangNativeBarCallback(YuTangActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(RetrofitResult<YuTangNativeBarResult> data) {
        if(data.getData() != null) {
            activity.statusView.setVisibility(View.GONE);
            activity.nativeBarResult = null;
            activity.nativeBarResult = data.getData();
            // Set before hasBookBar is called and before the domain is saved below, so both see
            // this response's domain.
            activity.bookBarUrl = activity.nativeBarResult.getBookbarDomain();
            if(activity.hasBookBar()){
                activity.bookBarEntry.setVisibility(View.VISIBLE);
            }
            else
                activity.bookBarEntry.setVisibility(View.GONE);

            activity.showButtons(data.getData().getButtons());
            // The cache gets the same button list shown on screen, replacing all earlier entries.
            new NativeButtonCache().replaceAll(data.getData().getButtons());

            PreferenceUtils.setAppFlag("yutang_book_bar_url", activity.bookBarUrl);//将书吧（域名）地址存起来
        }
    }

    @Override
    public void onError(Throwable e, retrofit2.Response<RetrofitResult<YuTangNativeBarResult>> response) {

    }

}
