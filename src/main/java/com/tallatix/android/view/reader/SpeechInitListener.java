/*
 * Initialization listener for the speech engine. Its callback ignores the result code, so init
 * results are not acted on here.
 */
package com.tallatix.android.view.reader;

import com.iflytek.cloud.InitListener;

class SpeechInitListener implements InitListener {

    final BookActivity activity;

    SpeechInitListener(BookActivity bookActivity) {
        this.activity = bookActivity;
    }

    public void onInit(int code) {
    }
}
