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
        // Reopens the browser for the stored url; the reader closes behind it.
        activity.openPopBrowser(url, true);
    }
}
