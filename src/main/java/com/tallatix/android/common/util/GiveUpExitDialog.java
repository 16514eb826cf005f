/*
 * A dialog whose dismiss also decides whether to leave the screen, based on a flag that its
 * buttons share and may clear first.
 */
package com.tallatix.android.common.util;

import android.app.Activity;
import android.content.Context;

import com.tallatix.android.view.dialog.BaseDialog;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The give-up prompt: closing it without choosing to go on with the task gives the task up and
 * leaves the screen, unless the prompt was opened from the profile's help.
 */
final class GiveUpExitDialog extends BaseDialog {
    final AtomicBoolean giveUp;
    final Activity activity;
    final boolean fromProfileHelp;

    GiveUpExitDialog(Context context, int theme, AtomicBoolean giveUp, Activity activity, boolean fromProfileHelp) {
        super(context, theme);
        this.giveUp = giveUp;
        this.activity = activity;
        this.fromProfileHelp = fromProfileHelp;
    }

    @Override
    public void dismiss() {
        // Dialog.cancel ends in dismiss, so back presses and outside taps reach this check too.
        // The activity finishes only when giveUp is still set and fromProfileHelp is false.
        super.dismiss();
        if (this.giveUp.get() && !this.fromProfileHelp) {
            this.activity.finish();
        }
    }
}
