/*
 * Dismisses the photo option dialog and asks the system for an image picker over external media
 * images. The pick is delivered to UserProfileActivity with request code 0.
 */
package com.tallatix.android.view.account;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.view.dialog.BottomDialog;

/**
 * 打开相册选取照片
 */
@NBSInstrumented
class GalleryPickListener implements View.OnClickListener {
    final UserProfileActivity activity;
    final BottomDialog dialog;

    GalleryPickListener(UserProfileActivity userProfileActivity, BottomDialog bottomDialog) {
        this.activity = userProfileActivity;
        this.dialog = bottomDialog;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        this.dialog.dismiss();
        try {
            Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            // Request code 0 here and 1 in TakePhotoListener keep the two results apart. If no app
            // can take the intent, the exception is caught and a not-installed toast is shown.
            this.activity.startActivityForResult(intent, 0);
        } catch (Exception e) {
            ToolUtils.showToast("应用不存在或已被卸载", false);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
