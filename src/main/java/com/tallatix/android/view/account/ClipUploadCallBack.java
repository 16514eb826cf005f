/*
 * Handles the server's reply to a clipped avatar upload for ClipActivity. The loading dialog
 * closes first on every path, and then the reply is checked. A reply that is not a FileUploadBean
 * shows a retry toast, while a bean always has its own message toasted. Only code 100 counts as
 * success: it broadcasts the new image over EventBus, hands the local image path back and closes
 * the activity. Any other code leaves the activity open.
 */
package com.tallatix.android.view.account;

import android.app.Activity;
import android.content.Intent;

import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.EventMessage;
import com.tallatix.android.model.json.FileUploadBean;
import com.tallatix.android.view.dialog.LoadingDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * 头像上传回调
 */

class ClipUploadCallBack implements CallBackInterface{

    private final ClipActivity clipActivity;
    private final LoadingDialog progressDialog;
    private final String imagePath;

    ClipUploadCallBack(ClipActivity clipActivity, LoadingDialog progressDialog, String imagePath) {
        this.clipActivity = clipActivity;
        this.progressDialog = progressDialog;
        this.imagePath = imagePath;
    }

    @Override
    public Object callBack(Object callObj) {
        // Dismissed before any branch so the dialog never stays up, whether the upload failed or
        // succeeded.
        progressDialog.dismiss();
        if(!(callObj instanceof FileUploadBean)){//error
            ToolUtils.showToast("上传失败，请重试",false);
        } else {
            FileUploadBean fileUpload = (FileUploadBean) callObj;
            if (fileUpload != null) {
                ToolUtils.showToast(fileUpload.getMessage(),false);
                if (fileUpload.getCode() == 100) {
                    if (fileUpload.getData() != null) {
                        // Event code 16385 carries the server-side image value to subscribers. It
                        // is skipped when the response has no data, but the rest of the success
                        // path still runs.
                        EventMessage eventMessage = new EventMessage(16385, fileUpload.getData().getUserImage());
                        EventBus.getDefault().post(eventMessage);
                    }

                    try {
                        // A plain string event tells subscribers to reload user info. It is posted
                        // even when no image data came back.
                        EventBus.getDefault().post("event_reset_user_info_data");
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }

                    Intent intent = new Intent();
                    intent.putExtra("path", imagePath);
                    // The caller gets the local clipped image path in the "path" extra.
                    clipActivity.setResult(Activity.RESULT_OK, intent);
                    clipActivity.finish();

                }
            } else {
                ToolUtils.showToast("上传失败，请重试",false);
            }
        }
        return null;
    }
}
