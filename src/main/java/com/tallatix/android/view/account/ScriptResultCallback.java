/*
 * ValueCallback for CreditsDuiBaActivity that casts each received value to String and hands it to
 * handleResult, a public method that subclasses can override.
 */
package com.tallatix.android.view.account;

import android.webkit.ValueCallback;

class ScriptResultCallback implements ValueCallback {

    final CreditsDuiBaActivity activity;

    ScriptResultCallback(CreditsDuiBaActivity creditsduibaactivity) {
        activity = creditsduibaactivity;
    }

    @Override
    public void onReceiveValue(Object o) {
        handleResult((String) o);
    }

    public void handleResult(String result) {
    }
}
