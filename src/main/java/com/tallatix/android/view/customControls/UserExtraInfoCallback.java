/*
 * Receives the extra user info response for a UserInfoPanel. The panel first compares the old and
 * new data for the grow-up dialog. It then stores, shows and caches the new data. onError does
 * nothing.
 */
package com.tallatix.android.view.customControls;

import com.tallatix.android.common.download.RetrofitResultCallback;
import com.tallatix.android.common.util.FileUtil;
import com.tallatix.android.common.util.PathConstants;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.UserExtraInfoModel;

import retrofit2.Response;

class UserExtraInfoCallback extends RetrofitResultCallback<UserExtraInfoModel> {

    final UserInfoPanel owner;

    UserExtraInfoCallback(UserInfoPanel panel) {
        this.owner = panel;
    }

    @Override
    public void onSuccess(RetrofitResult<UserExtraInfoModel> retrofitResult) {
        UserExtraInfoModel data = retrofitResult.getData();
        // This must run before the field is replaced on the next line, because the check compares
        // the panel's previous userExtraInfo with the new data.
        owner.checkGrowUpDialog(data);
        owner.userExtraInfo = data;
        owner.applyExtraInfo(data);
        FileUtil.saveCache(data, PathConstants.APP_FILES_DIR, "user_extra_info_tag");
    }

    @Override
    public void onError(Throwable throwable, Response<RetrofitResult<UserExtraInfoModel>> response) {

    }
}
