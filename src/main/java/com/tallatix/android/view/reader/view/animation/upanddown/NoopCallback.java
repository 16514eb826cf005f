/*
 * Callback passed with the secondary account request from PurchaseCallback; it returns null and
 * ignores its argument.
 */
package com.tallatix.android.view.reader.view.animation.upanddown;

import com.tallatix.android.model.CallBackInterface;

class NoopCallback implements CallBackInterface {

    final PurchaseCallback owner;

    NoopCallback(PurchaseCallback owner) {
        this.owner = owner;
    }

    @Override
    public Object callBack(Object obj) {
        return null;
    }
}
