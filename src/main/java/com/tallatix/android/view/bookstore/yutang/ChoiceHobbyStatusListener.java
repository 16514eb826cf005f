package com.tallatix.android.view.bookstore.yutang;

import com.tallatix.android.view.customControls.TDStatusView;

class ChoiceHobbyStatusListener implements TDStatusView.OnStatusActionListener {
    final YuTangChoiceHobbyActivity activity;

    ChoiceHobbyStatusListener(YuTangChoiceHobbyActivity yuTangChoiceHobbyActivity) {
        this.activity = yuTangChoiceHobbyActivity;
    }

    public void onStatusAction(int i, boolean z) {
        // Status 32 is the one onError sets, so this action reloads labels after a failed fetch.
        if (i == 32) {
            this.activity.loadLabels();
        }
    }
}
