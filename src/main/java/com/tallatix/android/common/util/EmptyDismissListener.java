/*
 * Dialog dismiss listener whose callback does nothing when a dialog closes.
 */
package com.tallatix.android.common.util;

import android.content.DialogInterface;

final class EmptyDismissListener implements DialogInterface.OnDismissListener {
	@Override
	public void onDismiss(DialogInterface dialog) {
		// do nothing
	}
}
