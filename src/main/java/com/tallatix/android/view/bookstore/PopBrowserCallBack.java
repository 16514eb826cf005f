/*
 * Reacts to the pop browser closing. A non-null argument reloads the page unless its text ends
 * with "close_popBrower", in which case nothing happens. A null argument loads only when
 * connected. It always returns null.
 */
package com.tallatix.android.view.bookstore;

import com.tallatix.android.model.CallBackInterface;

class PopBrowserCallBack implements CallBackInterface {
    final BookBarTab owner;

    PopBrowserCallBack(BookBarTab owner) {
        this.owner = owner;
    }

    @Override
    public Object callBack(Object argument) {
        if (argument != null) {
            if (!String.valueOf(argument).endsWith("close_popBrower")) owner.loadPage();
        } else {
            owner.loadIfConnected();
        }
        return null;
    }
}
