/*
 * Confirmation callback for PopBrowserActivity. Only a true result acts: it clears needBackConfirm
 * before calling closePage, so the flag is already off while the page closes.
 */
package com.tallatix.android.view.browser;

import com.tallatix.android.model.CallBackInterface;

class PopConfirmCallback implements CallBackInterface {
        final PopBrowserActivity activity;

        PopConfirmCallback(PopBrowserActivity a) {
            activity = a;
        }
        @Override
        public Object callBack(Object param) {
            if ((Boolean) param) {
                activity.needBackConfirm = false;
                activity.closePage();
            }
            return null;
        }
    }
