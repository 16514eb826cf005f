/*
 * A Paint for DayNightFrameLayout's mask, built with the given flags and fill style so that
 * drawRoundRect fills the shape.
 */
package com.tallatix.android.view.customControls.daynight;

import android.graphics.Paint;

class FrameLayoutMaskPaint extends Paint {
    final DayNightFrameLayout layout;

    FrameLayoutMaskPaint(DayNightFrameLayout dayNightFrameLayout, int flags) {
        super(flags);
        this.layout = dayNightFrameLayout;
        super.setStyle(Style.FILL);
    }
}
