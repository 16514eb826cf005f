/*
 * Callback handed to the bulk purchase dialog; it keeps its listener but returns null without
 * reading the argument.
 */
package com.tallatix.android.view.reader.view.animation.upanddown;

import com.tallatix.android.model.CallBackInterface;

class DialogCallback implements CallBackInterface {

    final BuyChaptersListener owner;

    DialogCallback(BuyChaptersListener owner) {
        this.owner = owner;
    }

    @Override
    public Object callBack(Object obj) {
        return null;
    }

}
