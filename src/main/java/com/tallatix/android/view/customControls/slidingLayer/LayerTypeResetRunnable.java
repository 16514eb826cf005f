/*
 * Sets one stored View layer type on a SlidingMenu's content view and menu view when run, and on
 * its secondary menu too when that is not null.
 */
package com.tallatix.android.view.customControls.slidingLayer;

import android.annotation.SuppressLint;

class LayerTypeResetRunnable implements Runnable {
    final SlidingMenu menu;
    final int layerType;

    LayerTypeResetRunnable(SlidingMenu menu, int layerType) {
        this.menu = menu;
        this.layerType = layerType;
    }

    @SuppressLint({"NewApi"})
    @Override
    public void run() {
        this.menu.getContent().setLayerType(this.layerType, null);
        this.menu.getMenu().setLayerType(this.layerType, null);
        if (this.menu.getSecondaryMenu() != null) {
            this.menu.getSecondaryMenu().setLayerType(this.layerType, null);
        }

    }
}
