/*
 * Handles the result of an update check. A missing or non-UpdateInfo result shows the
 * already-latest-version toast, and so does any exception. A response status other than 100 shows
 * the server's message.
 */
package com.tallatix.android.view.setting;

import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.UpdateInfo;

class UpdateCheckCallback implements CallBackInterface {
    final TaduSettingActivity activity;

    UpdateCheckCallback(TaduSettingActivity taduSettingActivity) {
        activity = taduSettingActivity;
    }

    @Override
    public Object callBack(Object obj) {
        try {
            if (obj == null || !(obj instanceof UpdateInfo)) {
                ToolUtils.showToast("您已经是最新版本了", false);
            } else {
                UpdateInfo updateInfo = (UpdateInfo) obj;
                // A status of exactly 100 shows no toast at all. Any other status shows the
                // response's message text.
                if (updateInfo.getResponseInfo().getStatus() != 100) {
                    ToolUtils.showToast(updateInfo.getResponseInfo().getMessage(), false);
                }
            }
        } catch (Exception e) {
            // Exceptions, such as a null response info, fall back to the same latest-version
            // toast.
            ToolUtils.showToast("您已经是最新版本了", false);
        }
        return null;
    }
}
