/*
 * Reacts to text-to-speech playback in the reader. On start it closes the loading dialog and sets
 * speaking. On completion it speaks on, moves or flips the page, stops, or reports the error. The
 * progress, pause, resume, buffer and event callbacks do nothing.
 */
package com.tallatix.android.view.reader;

import android.os.Bundle;
import android.util.Log;

import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SynthesizerListener;
import com.tallatix.android.common.util.ToolUtils;

class SpeechSynthesizerListener implements SynthesizerListener {

    final BookActivity activity;

    SpeechSynthesizerListener(BookActivity bookActivity) {
        this.activity = bookActivity;
    }

    public void onSpeakBegin() {
        ToolUtils.dismissLoadingDialog();
        this.activity.speaking = true;
    }

    public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
    }

    public void onSpeakPaused() {
    }

    public void onSpeakResumed() {
    }

    public void onSpeakProgress(int percent, int beginPos, int endPos) {
    }

    public void onCompleted(SpeechError speechError) {
        Log.v("kst", "onCompleted()");
        // speakingText is cleared on every completion, whether or not there was an error.
        this.activity.speakingText = "";
        if (speechError == null) {
            try {
                // A null or line-less current page counts as the end. Auto-reading then stops
                // speaking; otherwise speechReachedEnd is set and an automatic page flip is
                // requested.
                if (this.activity.getPageController().getCurrentPage() == null || this.activity.getPageController().getCurrentPage().getLineCount() == 0) {
                    if (this.activity.isAutoReading()) {
                        this.activity.stopSpeaking(true);
                    } else {
                        this.activity.speechReachedEnd = true;
                        this.activity.pageView.autoFlipPage(true);
                    }
                } else {
                    this.activity.speechReachedEnd = false;
                    // With lines on the page, auto-reading calls speakCurrentPage. Scroll mode
                    // moves one step and refreshes both the activity and the page view, and any
                    // other mode flips the page automatically. Exceptions are printed and
                    // swallowed.
                    if (this.activity.isAutoReading()) {
                        this.activity.speakCurrentPage();
                    } else if (this.activity.scrollMode) {
                        this.activity.getPageController().moveNext();
                        this.activity.refreshPage(false);
                        this.activity.pageView.refreshPage(false);
                    } else {
                        this.activity.pageView.autoFlipPage(true);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (speechError != null) {
            this.activity.speakingText = "";
            ToolUtils.dismissLoadingDialog();
            Log.v("kst", "err=" + speechError.getErrorCode() + " msg=" + speechError.getPlainDescription(true));
            ToolUtils.showToast("插件加载失败", false);
        }
    }

    public void onEvent(int eventType, int arg1, int arg2, Bundle bundle) {
    }
}
