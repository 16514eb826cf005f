/*
 * Result listener that BrowserJsInterface gives to SMSSender. Both success and failure are
 * ignored, so nothing is reported back from here.
 */
package com.tallatix.android.view.browser;

import com.tallatix.android.common.util.SMSSender;

class SmsCallback implements SMSSender.SendResultListener {
    final BrowserJsInterface jsInterface;

    SmsCallback(BrowserJsInterface j) {
        jsInterface = j;
    }

    @Override
    public void onSuccess() {
        // NO-OP
    }

    @Override
    public void onFailure() {
        // NO-OP
    }
}
