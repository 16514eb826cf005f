package com.tallatix.android.view.readbook;

import com.tallatix.android.common.task2.ResultCallback;

class BrowserOpenCallback implements ResultCallback {
    final MyBookActivity activity;
    final String url;

    BrowserOpenCallback(MyBookActivity paramMyBookActivity, String paramString) {
        activity = paramMyBookActivity;
        url = paramString;
    }

    @Override
    public void onResult(Object result) {
        // Reopens the browser for the stored url, passing the controller's current firstOpen flag.
        activity.openPopBrowser(url, true, activity.readerController.firstOpen);
    }
}
