/*
 * Receives the notice response and passes it to UserInfoPanel.applyNotice, which stores the notice
 * link and sets the notice text and visibility. Nothing is cached here, and onError does nothing.
 */
package com.tallatix.android.view.customControls;

import com.tallatix.android.common.download.RetrofitResultCallback;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.UserInfoThirdModel;

import retrofit2.Response;

class UserInfoThirdCallback extends RetrofitResultCallback<UserInfoThirdModel> {

    final UserInfoPanel owner;

    UserInfoThirdCallback(UserInfoPanel panel) {
        this.owner = panel;
    }

    @Override
    public void onSuccess(RetrofitResult<UserInfoThirdModel> retrofitResult) {
        UserInfoThirdModel data = retrofitResult.getData();
        owner.applyNotice(data);
    }

    @Override
    public void onError(Throwable throwable, Response<RetrofitResult<UserInfoThirdModel>> response) {

    }
}
