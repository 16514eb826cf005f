/*
 * Dialog cancel handler that marks the outer task as cancelled and stops its loader.
 */
package com.tallatix.android.common.task2;

import android.content.DialogInterface;

/**
 * 对话框取消时终止任务，需要时关闭所在界面
 */
class TaskCancelListener implements DialogInterface.OnCancelListener {
    final BaseTask.TaskHolder holder;

    TaskCancelListener(BaseTask.TaskHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Setting the flag before stopping the loader lets the task see that it was cancelled.
        holder.outer.cancelled = true;
        holder.outer.loader.cancel();

        if (holder.outer.finishHost)
            holder.outer.host.finish();
    }
}
