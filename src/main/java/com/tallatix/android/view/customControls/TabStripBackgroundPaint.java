/*
 * Fill-style Paint built with caller-given flags that holds a reference to a TaduTabStrip.
 */
package com.tallatix.android.view.customControls;

import android.graphics.Paint;

class TabStripBackgroundPaint extends Paint {
    final TaduTabStrip strip;

    TabStripBackgroundPaint(TaduTabStrip strip, int flags) {
        super(flags);
        this.strip = strip;
        setStyle(Style.FILL);
    }
}
