package com.tallatix.android.view.browser;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
    final PopBrowser browser;

    BackKeyListener(PopBrowser popBrowser) {
        browser = popBrowser;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only Back is consumed, and only on key-up, so one press triggers a single
        // goBack.
        boolean b = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    browser.goBack();
                }
                break;
            default:
                b = false;
        }
        return b;
    }
}
