/*
 * Retrofit callback for user space data. A non-null result is stored on UserSpaceActivity, the
 * load state is set to 1 and the data is shown. Null data or any error sets the load state to 0.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.common.download.RetrofitResultCallback;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.UserSpaceData;

class UserSpaceCallback extends RetrofitResultCallback<UserSpaceData> {
    final UserSpaceActivity activity;

    UserSpaceCallback(UserSpaceActivity userSpaceActivity) {
        this.activity = userSpaceActivity;
    }

    @Override
    public void onSuccess(RetrofitResult<UserSpaceData> RetrofitResult) {
        // The data is assigned before the null check, so an empty reply clears any earlier data on
        // the activity.
        this.activity.userSpaceData = RetrofitResult.getData();
        if (this.activity.userSpaceData != null) {
            this.activity.setLoadState(1);
            this.activity.showUserSpace(this.activity.userSpaceData);
            return;
        }
        this.activity.setLoadState(0);
    }

    @Override
    public void onError(Throwable th, retrofit2.Response<RetrofitResult<UserSpaceData>> response) {
        this.activity.setLoadState(0);
    }
}
