/*
 * Priority task that shows a prompt asking the user to turn on push messages. run builds the
 * dialog with confirm and later buttons, whose listeners call back into the task, and logs that
 * the prompt was shown. Closing the dialog in any way finishes the task through
 * PushDismissListener.
 */
package com.tallatix.android.common.popup;

import android.content.Context;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.task.PriorityTask;
import com.tallatix.android.common.task.TaskOptions;
import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.android.view.dialog.MessageDialog;
import com.umeng.message.PushAgent;

public class PushPopupTask extends PriorityTask<String> {

    public PushPopupTask(Context context, String data) {
        super(context, data);
    }

    @Override
    public int createId() {
        return 0x5000;
    }

    @Override
    public TaskOptions createOptions() {
        return null;
    }

    @Override
    public void run() {

        MessageDialog dialog = new MessageDialog(context);
        dialog.setContentText("开启消息推送功能，精彩活动不再错过！");
        dialog.setConfirmButton("立即开启", new EnablePushClickListener(this, dialog));
        dialog.setCancelButton("以后再说", new LaterClickListener(this, dialog));
        dialog.setOnDismissListener(new PushDismissListener(this));
        EventTracker.trackEvent("EnablePush_Popup");
        dialog.show();

        // The flag is cleared right after show, so the prompt counts as seen even if the user
        // never answers.
        PreferenceUtils.setAppFlagBoolean("is_show_open_push_dialog", false);
    }

    /**
     * Writes each push preference key from its default before asking the push agent to enable. The
     * switches are set whatever the enable result, since the callback ignores it.
     */
    final void enablePush() {
        PreferenceUtils.setAppFlagBoolean("isPushOnKey", PreferenceUtils.pushOnDefault);
        PreferenceUtils.setAppFlagBoolean("isPushBookShelfUpdateOnKey",
                PreferenceUtils.bookShelfUpdatePushDefault);
        PreferenceUtils.setAppFlagBoolean("isPushActivityOnKey", PreferenceUtils.activityPushDefault);
        PreferenceUtils.setAppFlagBoolean("isPushCheckInOnKey", PreferenceUtils.checkInPushDefault);
        PreferenceUtils.setAppFlagBoolean("isPushTaQuanDueOnKey", PreferenceUtils.taQuanPushDefault);
        // Uses the application instance, not the task context.
        PushAgent.getInstance(ApplicationData.instance).enable(new PushCallback(this));
    }

    @Override
    public void cancel() {
    }
}
