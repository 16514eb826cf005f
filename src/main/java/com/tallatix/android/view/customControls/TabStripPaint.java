/*
 * Fill-style Paint built with caller-given flags that holds a TaduTabStrip reference.
 */
package com.tallatix.android.view.customControls;

import android.graphics.Paint;

class TabStripPaint extends Paint {
    final TaduTabStrip strip;

    TabStripPaint(TaduTabStrip strip, int flags) {
        super(flags);
        this.strip = strip;
        setStyle(Style.FILL);
    }
}
