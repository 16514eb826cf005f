/*
 * Reacts to the dialog's result: only a non-null true opens the notice page, built from the server
 * address plus a fixed path, in the activity's pop-up browser; anything else does nothing, and
 * callBack always returns null.
 */
package com.tallatix.android.view.bookstore;

import com.tallatix.android.common.util.PathConstants;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.CallBackInterface;

/**
 * "去归还" in the borrow-more dialog: a Boolean true opens the borrow-card notice page.
 */
class BorrowMoreDialogListener implements CallBackInterface {
    final TaduNativeInterface nativeInterface;

    BorrowMoreDialogListener(TaduNativeInterface nativeInterface) {
        this.nativeInterface = nativeInterface;
    }

    @Override
    public Object callBack(Object obj) {
        if (obj != null && (Boolean) obj) {
            nativeInterface.activity.openPopBrowser(ToolUtils.getServerAddress() + PathConstants.PATH_BORROW_CARD_NOTICE);
        }
        return null;
    }
}
