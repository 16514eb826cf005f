/*
 * Receives the message info response and passes it to UserInfoPanel.applyMessageInfo, which
 * decides the unread badge. Unlike the user info callbacks, nothing is cached here, and onError
 * does nothing.
 */
package com.tallatix.android.view.customControls;

import com.tallatix.android.common.download.RetrofitResultCallback;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.UserInfoFourthModel;

import retrofit2.Response;

class UserInfoFourthCallback extends RetrofitResultCallback<UserInfoFourthModel> {

    final UserInfoPanel owner;

    UserInfoFourthCallback(UserInfoPanel panel) {
        this.owner = panel;
    }

    @Override
    public void onSuccess(RetrofitResult<UserInfoFourthModel> retrofitResult) {
        UserInfoFourthModel data = retrofitResult.getData();
        owner.applyMessageInfo(data);
    }

    @Override
    public void onError(Throwable throwable, Response<RetrofitResult<UserInfoFourthModel>> response) {

    }
}
