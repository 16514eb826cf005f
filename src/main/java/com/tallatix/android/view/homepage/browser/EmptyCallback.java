/*
 * Passed as the second callback to checkBookUpdates. It ignores its argument and returns null, so
 * that outcome changes nothing on screen.
 */
package com.tallatix.android.view.homepage.browser;

import com.tallatix.android.model.CallBackInterface;

class EmptyCallback implements CallBackInterface {
    final BookShelfFragment fragment;

    EmptyCallback(BookShelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object callBack(Object obj) {
        return null;
    }
}
