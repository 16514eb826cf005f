package com.tallatix.android.view.bookstore.yutang;

import com.tallatix.android.view.customControls.TDStatusView;

class ChoiceHobbyStatusListener implements TDStatusView.OnStatusActionListener {
    final YuTangChoiceHobbyActivity activity;

    ChoiceHobbyStatusListener(YuTangChoiceHobbyActivity yuTangChoiceHobbyActivity) {
        this.activity = yuTangChoiceHobbyActivity;
    }

    public void onStatusAction(int i, boolean z) {
        // onError sets the error status, so this action reloads labels after a failed fetch.
        if (i == TDStatusView.STATUS_ERROR) {
            this.activity.loadLabels();
        }
    }
}
