/*
 * Runnable, posted to the main thread by unicomRdoRecharge, that constructs a PopBrowser on the
 * interface's activity with the stored URL.
 */
package com.tallatix.android.view.browser;

class UnicomRechargeTask implements Runnable {
    final BrowserJsInterface jsInterface;
    final String content;

    UnicomRechargeTask(BrowserJsInterface j, String c) {
        jsInterface = j;
        content = c;
    }

    @Override
    public void run() {
        new PopBrowser(jsInterface.activity, content);
    }
}
