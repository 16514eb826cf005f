/*
 * Starts a share through the UMShareAPI library. Each public share method picks a SHARE_MEDIA
 * platform, and authorizeAndShare configures the API to require authorization, prepares a loading
 * dialog and requests the user's platform info through a ShareAuthListener built on this helper.
 * doShare sends the book ID and the static share fields to AccountTasks.loginWithThirdParty, and
 * dismissLoading cancels the dialog.
 */
package com.tallatix.android.common.account;

import android.app.Activity;
import android.content.Context;

import com.tallatix.android.common.task2.AccountTasks;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.view.dialog.LoadingDialog;
import com.tallatix.android.view.dialog.ShareDialog;
import com.tallatix.fenshu.R;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareHelper {
    String shareBookId = "";
    /**
     * These fields are static, so every ShareHelper shares one set of share details. doShare reads
     * them when it runs, not when sharing starts.
     */
    public static String shareTitle;
    public static String shareContent;
    public static String shareUrl;
    public static String shareImageUrl;
    public static String shareLink;
    LoadingDialog loadingDialog;

    private UMShareAPI shareApi;

    private void authorizeAndShare(Activity activity, SHARE_MEDIA platform,
                                   CallBackInterface callback, String appName) {
        shareApi = UMShareAPI.get(activity);
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        config.setSinaAuthType(1);
        shareApi.setShareConfig(config);
        // The dialog is created once and reused until dismissLoading cancels it and clears the
        // field. It is only built here, not shown.
        if (loadingDialog == null) {
            loadingDialog = new ShareDialog(
                    activity, activity.getString(R.string.init_mm), false, true);
        }
        shareApi.getPlatformInfo(activity, platform, new ShareAuthListener(this, activity, callback, appName));
    }


    final void doShare(Activity activity, CallBackInterface callback,
                       String appName) {
        AccountTasks aTasks = new AccountTasks();
        aTasks.loginWithThirdParty(activity, shareBookId, shareTitle,
                shareUrl, shareImageUrl, shareLink, true,
                callback, appName);
    }

    public void shareToWeixin(Context context, CallBackInterface callback,
                              String appName) {
        // The context is later cast to Activity, so passing any other kind of Context throws
        // ClassCastException.
        shareApi = UMShareAPI.get(context);
        authorizeAndShare((Activity) context, SHARE_MEDIA.WEIXIN, callback,
                appName);
    }

    public void shareToQQ(Activity activity,
                          CallBackInterface callback, String appName) {
        shareApi = UMShareAPI.get(activity);
        authorizeAndShare(activity, SHARE_MEDIA.QQ, callback, appName);
    }

    public void shareToSina(Activity activity,
                            CallBackInterface callback, String appName) {
        shareApi = UMShareAPI.get(activity);
        authorizeAndShare(activity, SHARE_MEDIA.SINA, callback, appName);
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }
}
