/*
 * Queued task for the new-user privilege screen that shows no dialog of its own. run() starts
 * NewUserPrivilegeResultActivity with the Boolean data as the "isfromreg" extra and at once
 * reports onFinish() to the inherited errorCallback. cancel() does nothing, since there is no
 * dialog here to close.
 */
package com.tallatix.android.common.popup;

import android.content.Context;
import android.content.Intent;

import com.tallatix.android.common.task.PriorityTask;
import com.tallatix.android.common.task.TaskOptions;
import com.tallatix.android.view.account.NewUserPrivilegeResultActivity;

public class NewUserPrivilegeDialog extends PriorityTask<Boolean> {

    /**
     * 新用户特权；
     *
     * @param isFromRegister if {@code true} 注册；
     */
    public NewUserPrivilegeDialog(Context context, Boolean isFromRegister) {
        super(context, isFromRegister);
    }

    @Override
    public int createId() {
        return 8 << 12;
    }

    @Override
    public TaskOptions createOptions() {
        return null;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void run() {
        // Unboxing throws if the task was built with a null Boolean.
        boolean isFromRegister = getData();

        Intent newintent = new Intent(context, NewUserPrivilegeResultActivity.class);
        newintent.putExtra("isfromreg", isFromRegister);
        context.startActivity(newintent);
        // The screen takes over from here; the queue goes on to the next pop-up.
        errorCallback.onFinish();
    }

    @Override
    public void cancel() {

    }
}
