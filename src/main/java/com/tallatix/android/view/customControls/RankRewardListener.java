/*
 * For a BaseBeen reply with code 100, shows the reply's message as a toast and posts a string
 * event on the default EventBus. Any other result is ignored.
 */
package com.tallatix.android.view.customControls;

import android.text.TextUtils;

import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.BaseBeen;

import org.greenrobot.eventbus.EventBus;

/**
 * The server's reply to the share report (task 8), of a book or of an activity page: a granted reward is told to the
 * user and the personal centre refreshes its balance.
 */
class RankRewardListener implements CallBackInterface {
    final SharePopupWindow window;

    RankRewardListener(SharePopupWindow window) {
        this.window = window;
    }

    @Override
    public Object callBack(Object obj) {
        if (obj instanceof BaseBeen && ((BaseBeen) obj).getCode() == 100) {
            String message = ((BaseBeen) obj).getMessage();
            // An empty or null message shows no toast, but the event below is still posted.
            if (!TextUtils.isEmpty(message)) {
                ToolUtils.showToast(message, false);
            }
            EventBus.getDefault().post("event_update_refresh_pensoncenter");
        }
        // The return value is always null.
        return null;
    }
}
