/*
 * Confirm-dialog callback for borrow error code 102. When the dialog reports Boolean true, it
 * opens the borrow-card notice page in the parent callback's activity. Null or false does nothing.
 */
package com.tallatix.android.view.bookshelf.store;

import com.tallatix.android.common.util.PathConstants;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.CallBackInterface;

class BorrowCardBrowserCallback implements CallBackInterface {

    final BorrowCallback parent;

    BorrowCardBrowserCallback(BorrowCallback parent) {
        this.parent = parent;
    }

    @Override
    public Object callBack(Object obj) {
        if (obj != null && (Boolean) obj) {
            parent.activity.openPopBrowser(ToolUtils.getServerAddress() + PathConstants.PATH_BORROW_CARD_NOTICE);
        }
        return null;
    }
}
