/*
 * Passes every content-change notification to the activity's onContentChanged. The Handler given
 * to the constructor decides which thread delivers onChange.
 */
package com.tallatix.android.view.readbook;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * 内容变更监听
 */
class ContentChangeObserver extends ContentObserver {
    final MyBookActivity activity;

    ContentChangeObserver(MyBookActivity paramMyBookActivity, Handler paramHandler) {
        super(paramHandler);
        activity = paramMyBookActivity;
    }

    @Override
    public void onChange(boolean paramBoolean) {
        super.onChange(paramBoolean);
        activity.onContentChanged();
    }
}
