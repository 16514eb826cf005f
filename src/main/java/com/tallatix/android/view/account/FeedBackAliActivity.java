/*
 * Shows the loading status first, then hands the feedback service the fragment swap task and the
 * status task. Status changes reach the status view on the main thread through updateStatus.
 */
package com.tallatix.android.view.account;

import android.os.Bundle;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.customControls.TDStatusView;
import com.tallatix.fenshu.R;

/**
 * Shows the feedback page of the feedback service in R.id.content (FragmentSwapTask); the status
 * view shows the load and its failure (FeedBackStatusTask).
 */
public class FeedBackAliActivity extends BaseActivity {

    TDStatusView statusView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        statusView = (TDStatusView) findViewById(R.id.feedback_status);
        updateStatus(TDStatusView.STATUS_LOADING);
        FeedbackAPI.setFeedbackFragment(new FragmentSwapTask(this, getSupportFragmentManager().beginTransaction(),
                FeedbackAPI.getFeedbackFragment()), new FeedBackStatusTask(this));
    }

    /** The service answers on its own thread. */
    void updateStatus(int status) {
        // The update is posted to the main thread because Android views may be changed only there.
        runOnUiThread(new FeedBackIndexTask(this, status));
    }
}
