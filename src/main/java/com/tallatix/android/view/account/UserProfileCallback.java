/*
 * Fills the profile screen from the server's profile data. A reply with data sets the loading
 * state to 1, keeps the server object as originalProfile and its clone as editingProfile, loads
 * the avatar and fills each field. A reply without data, or an error, sets the loading state to 0.
 * updateSaveState runs last, once both copies and all views are set.
 */
package com.tallatix.android.view.account;

import android.text.TextUtils;

import com.tallatix.android.common.download.RetrofitResultCallback;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.UserProfileData;
import com.tallatix.fenshu.R;

class UserProfileCallback extends RetrofitResultCallback<UserProfileData> {
    final UserProfileActivity activity;

    UserProfileCallback(UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(RetrofitResult<UserProfileData> userProfileResult) {
        if (userProfileResult.getData() != null) {
            UserProfileActivity.setLoadingState(activity, 1);
            activity.originalProfile = userProfileResult.getData();
            activity.editingProfile = activity.originalProfile.clone();
            String avatarUrl = userProfileResult.getData().getUserImage();
            // Glide shows the default head image until the avatar arrives, with animation turned
            // off.
            com.bumptech.glide.Glide.with(activity).load(avatarUrl)
                    .dontAnimate()
                    .placeholder(R.drawable.user_info_default_head)
                    .into(activity.avatarView);
            String nickName = userProfileResult.getData().getNickName();
            // A missing nickname, email or birthday is set to the empty string in both copies
            // alike, so the copies agree on that field and its views keep whatever they showed
            // before.
            if (!TextUtils.isEmpty(nickName)) {
                activity.nickNameText.setText(nickName);
                activity.nickNameEdit.setText(nickName);
            } else {
                activity.editingProfile.setNickName("");
                activity.originalProfile.setNickName("");
            }
            String email = userProfileResult.getData().getEmail();
            if (!TextUtils.isEmpty(email)) {
                activity.emailEdit.setText(email);
                activity.emailText.setText(email);
            } else {
                activity.editingProfile.setEmail("");
                activity.originalProfile.setEmail("");
            }
            String birthday = userProfileResult.getData().getBirthday();
            if (!TextUtils.isEmpty(birthday)) {
                activity.birthdayText.setText(birthday);
            } else {
                activity.editingProfile.setBirthday("");
                activity.originalProfile.setBirthday("");
            }
            String gender = userProfileResult.getData().getGender();
            // Gender is matched case-sensitively against M and F. Any other value, null included,
            // leaves both radios untouched and sets both copies to M.
            if ("M".equals(gender)) {
                activity.maleRadio.setChecked(true);
            } else if ("F".equals(gender)) {
                activity.femaleRadio.setChecked(true);
            } else {
                activity.editingProfile.setGender("M");
                activity.originalProfile.setGender("M");
            }
            activity.updateSaveState();
        } else {
            UserProfileActivity.setLoadingState(activity, 0);
        }
    }

    @Override
    public void onError(Throwable throwable, retrofit2.Response<RetrofitResult<UserProfileData>> httpResponse) {
        UserProfileActivity.setLoadingState(activity, 0);
    }
}
