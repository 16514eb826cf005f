/*
 * Fill-style text paint built with caller-given flags that keeps a reference to its TDStatusView.
 */
package com.tallatix.android.view.customControls;

import android.graphics.Paint;
import android.text.TextPaint;

class StatusPaint extends TextPaint {
	final TDStatusView view;

	StatusPaint(TDStatusView view, int flags) {
		super(flags);
		this.view = view;
		setStyle(Paint.Style.FILL);
	}
}
