/*
 * Callback that ignores its argument, dismisses the progress indicator and returns null.
 */
package com.tallatix.android.view.readbook;

import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.CallBackInterface;

class ReaderCallback implements CallBackInterface {
    final MyBookActivity activity;

    ReaderCallback(MyBookActivity paramMyBookActivity) {
        activity = paramMyBookActivity;
    }

    @Override
    public Object callBack(Object paramObject) {
        ToolUtils.dismissProgress();
        return null;
    }
}
