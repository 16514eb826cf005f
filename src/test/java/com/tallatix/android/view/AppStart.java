/*
 * Runs the launcher screen through setup under Robolectric and answers the first-start dialog with
 * its second button if it shows. It then returns the intent FreshApp reports as started next, so
 * each test builds the main screen from that intent itself.
 */
package com.tallatix.android.view;

import android.app.Dialog;
import android.content.Intent;

import com.tallatix.android.FreshApp;
import com.tallatix.fenshu.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Starts the app from its launcher under Robolectric. */
final class AppStart {

    private AppStart() {
    }

    /**
     * Starts LoadingActivity with the intent, declines the first-start shortcut question, and
     * returns the intent that opens the main screen.
     */
    static Intent launch(Intent intent) throws Exception {
        Robolectric.buildActivity(LoadingActivity.class, intent).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A null dialog, or one already closed, means no question is pending, so nothing is
        // clicked.
        if (dialog != null && dialog.isShowing()) {
            dialog.findViewById(R.id.dialog_textview_layout_btn_2).performClick();
        }
        return FreshApp.nextStarted();
    }
}
