/*
 * Back callback for PopBrowserActivity. A null or false result clears verifyPage and then calls
 * goBack; a true result leaves the page alone. It always returns null.
 */
package com.tallatix.android.view.browser;

import com.tallatix.android.model.CallBackInterface;

class PopBackCallback implements CallBackInterface {
        final PopBrowserActivity activity;

        PopBackCallback(PopBrowserActivity a) {
            activity = a;
        }

        @Override
        public Object callBack(Object param) {
            if (param == null || !(boolean) param) {
                activity.verifyPage = false;
                activity.goBack();
            }
            return null;
        }
    }
