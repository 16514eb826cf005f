/*
 * Callback that, when given Boolean true, refills downloadChapters with the current selection and
 * starts the purchase. Null or false does nothing, and the method always returns null.
 */
package com.tallatix.android.view.listPage;

import com.tallatix.android.model.CallBackInterface;

import java.util.ArrayList;

class BatchSelectCallback implements CallBackInterface {

    final BatchDownloadActivity activity;

    BatchSelectCallback(BatchDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object callBack(Object object) {
        if (object != null) {

            boolean isAllSelected = (Boolean) object;
            if (isAllSelected) {

                // The existing list object is cleared and reused; a new list is made only when
                // there is none yet.
                if (activity.downloadChapters != null) {
                    activity.downloadChapters.clear();
                } else {
                    activity.downloadChapters = new ArrayList<Integer>();
                }

                activity.downloadChapters.addAll(activity.selectedChapters);
                activity.purchaseSelected();
            }
        }
        return null;
    }
}
