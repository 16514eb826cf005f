/*
 * A Paint for DayNightRelativeLayout's mask, built with the given flags and fill style so that
 * drawRoundRect fills the shape.
 */
package com.tallatix.android.view.customControls.daynight;

import android.graphics.Paint;

class RelativeLayoutMaskPaint extends Paint {
    final DayNightRelativeLayout layout;

    RelativeLayoutMaskPaint(DayNightRelativeLayout dayNightRelativeLayout, int flags) {
        super(flags);
        this.layout = dayNightRelativeLayout;
        super.setStyle(Style.FILL);
    }
}
