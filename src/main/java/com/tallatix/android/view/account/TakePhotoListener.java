/*
 * Dismisses the photo option dialog and launches the system camera. The camera is asked to write
 * into a PNG with a timestamp name under UserProfileActivity's photoDir, using request code 1.
 */
package com.tallatix.android.view.account;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.view.dialog.BottomDialog;

import java.io.File;

/**
 * 调用系统相机进行拍照
 */
@NBSInstrumented
class TakePhotoListener implements View.OnClickListener {
    final UserProfileActivity activity;
    final BottomDialog dialog;

    TakePhotoListener(UserProfileActivity userProfileActivity, BottomDialog bottomDialog) {
        this.activity = userProfileActivity;
        this.dialog = bottomDialog;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        this.dialog.dismiss();
        // The name is kept on the activity, and each click makes a new millisecond-based name that
        // replaces the previous one.
        this.activity.photoFileName = System.currentTimeMillis() + ".png";
        try {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            Uri fromFile = Uri.fromFile(new File(this.activity.photoDir, this.activity.photoFileName));
            intent.putExtra("orientation", 0);
            // "output" is the key MediaStore.EXTRA_OUTPUT uses, telling the camera where to save
            // the full image.
            intent.putExtra("output", fromFile);
            this.activity.startActivityForResult(intent, 1);
        } catch (Exception e) {
            ToolUtils.showToast("应用不存在或已被卸载", false);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
