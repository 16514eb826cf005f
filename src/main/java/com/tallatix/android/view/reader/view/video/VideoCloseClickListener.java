/*
 * Closes the video activity when the attached view is clicked. The close call sits between the
 * click trace engine's enter and exit hooks, so the tracing library records the whole click.
 */
package com.tallatix.android.view.reader.view.video;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class VideoCloseClickListener implements View.OnClickListener {
    final TDVideoActivity activity;

    VideoCloseClickListener(TDVideoActivity videoActivity) {
        activity = videoActivity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        activity.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
