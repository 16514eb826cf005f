/*
 * A Paint for DayNightLinearLayout's mask, built with the given flags and fill style so that
 * drawRoundRect fills the shape.
 */
package com.tallatix.android.view.customControls.daynight;

import android.graphics.Paint;

class LinearLayoutMaskPaint extends Paint {
    final DayNightLinearLayout layout;

    LinearLayoutMaskPaint(DayNightLinearLayout dayNightLinearLayout, int flags) {
        super(flags);
        this.layout = dayNightLinearLayout;
        super.setStyle(Style.FILL);
    }
}
