/*
 * Receives the basic user info response for a UserInfoPanel. It stores the data on the panel,
 * updates the header views and writes the data to the file cache that the panel reads when it is
 * built. onError does nothing.
 */
package com.tallatix.android.view.customControls;

import com.tallatix.android.common.download.RetrofitResultCallback;
import com.tallatix.android.common.util.FileUtil;
import com.tallatix.android.common.util.PathConstants;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.UserInfoModel;

import retrofit2.Response;

class UserInfoCallback extends RetrofitResultCallback<UserInfoModel> {

    final UserInfoPanel owner;

    UserInfoCallback(UserInfoPanel panel) {
        this.owner = panel;
    }

    @Override
    public void onSuccess(RetrofitResult<UserInfoModel> retrofitResult) {
        UserInfoModel data = retrofitResult.getData();
        owner.userInfo = data;
        owner.applyUserInfo(data);
        // Uses the same cache key as loadCachedUsers and clearCachedUsers in UserInfoPanel.
        FileUtil.saveCache(data, PathConstants.APP_FILES_DIR, "user_info_tag");
    }

    @Override
    public void onError(Throwable throwable, Response<RetrofitResult<UserInfoModel>> response) {

    }
}
