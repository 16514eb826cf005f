/*
 * Text paint for a TaduTabStrip that centers drawn text on the given x coordinate.
 */
package com.tallatix.android.view.customControls;

import android.text.TextPaint;

class TabStripTextPaint extends TextPaint {
    final TaduTabStrip strip;

    TabStripTextPaint(TaduTabStrip strip, int flags) {
        super(flags);
        this.strip = strip;
        setTextAlign(Align.CENTER);
    }
}
