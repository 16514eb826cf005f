/*
 * Applies one upload event on the UI thread. A HttpFileServer.ProgressMessage in state LOAD_FINISH
 * puts its file first in the activity's uploaded list, shows its message and a finished status,
 * and restarts the hide timer. Other events are ignored.
 */
package com.tallatix.android.view.bookshelf.fileExplore;

import android.view.View;

class ProgressUpdateRunnable implements Runnable {

    final UiThreadCallback parent;
    final Object event;

    ProgressUpdateRunnable(UiThreadCallback parent, Object event) {
        this.parent = parent;
        this.event = event;
    }

    @Override
    public void run() {
        if (this.event != null && this.event instanceof HttpFileServer.ProgressMessage) {
            HttpFileServer.ProgressMessage message = (HttpFileServer.ProgressMessage) this.event;
            String msg = message.getMessage();
            switch (message.getState()) {
                case LOAD_FINISH:
                    parent.activity.uploadedFiles.add(0, message.getFile());
                    parent.activity.uploadMessageView.setText(msg);
                    parent.activity.uploadProgressLayout.setVisibility(View.VISIBLE);
                    parent.activity.uploadStatusView.setText("上传完毕");
                    // Removing the pending hide first restarts the 2000 ms delay: uploads
                    // finishing at 0 s and 1.5 s hide the panel at 3.5 s.
                    parent.activity.handler.removeCallbacks(parent.activity.hideRunnable);
                    parent.activity.handler.postDelayed(parent.activity.hideRunnable, 2000);
                    break;
                default:
                    break;
            }
        }
    }
}
