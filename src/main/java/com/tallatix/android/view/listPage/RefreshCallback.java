/*
 * Callback that calls purchaseSelected when given Boolean true; null or false is ignored, and null
 * is always returned.
 */
package com.tallatix.android.view.listPage;

import com.tallatix.android.model.CallBackInterface;

class RefreshCallback implements CallBackInterface {

    final BatchDownloadActivity activity;

    RefreshCallback(BatchDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object callBack(Object obj) {
        if (obj != null) {
            boolean refresh = (Boolean) obj;
            if (refresh) {
                activity.purchaseSelected();
            }
        }
        return null;
    }
}
