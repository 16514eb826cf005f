/*
 * Deferred task that selects the stored tab index on the strip, passing true as the second
 * argument.
 */
package com.tallatix.android.view.customControls;

class TabStripSelectRunnable implements Runnable {
    final TaduTabStrip strip;
    final int index;

    TabStripSelectRunnable(TaduTabStrip strip, int index) {
        this.strip = strip;
        this.index = index;
    }

    @Override
    public void run() {
        this.strip.selectTab(this.index, true);
    }
}
