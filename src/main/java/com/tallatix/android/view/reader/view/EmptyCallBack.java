/*
 * Callback that keeps a page view reference but ignores its argument and always returns null.
 */
package com.tallatix.android.view.reader.view;

import com.tallatix.android.model.CallBackInterface;

class EmptyCallBack implements CallBackInterface {
    final BookPageView bookRef;

    EmptyCallBack(BookPageView bookPageView) {
        bookRef = bookPageView;
    }
    @Override
    public Object callBack(Object params) {
        return null;
    }
}
