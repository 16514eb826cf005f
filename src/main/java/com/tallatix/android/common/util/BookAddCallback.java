/*
 * Wraps another callback and, when it is given a BookInfo, passes the fixed notice
 * "book_add_success" on to it.
 */
package com.tallatix.android.common.util;

import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.CallBackInterface;

/**
 * 图书添加成功时通知回调.
 */
final class BookAddCallback implements CallBackInterface {

    final CallBackInterface delegate;

    BookAddCallback(CallBackInterface callback) {
        this.delegate = callback;
    }

    @Override
    public Object callBack(Object obj) {
        // Anything that is not a BookInfo, null included, is ignored, as is a null delegate; the
        // return value is always null.
        if (obj instanceof BookInfo && (BookInfo) obj != null && this.delegate != null)
            this.delegate.callBack("book_add_success");
        return null;
    }
}
