/*
 * Parcelable creator that rebuilds a FlowRadioGroup.SavedState from a parcel and allocates typed
 * arrays of it.
 */
package com.tallatix.android.view.customControls;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator {
	SavedStateCreator() {
	}

	public FlowRadioGroup.SavedState createFromParcel(Parcel in) {
		return new FlowRadioGroup.SavedState(in);
	}

	public FlowRadioGroup.SavedState[] newArray(int size) {
		return new FlowRadioGroup.SavedState[size];
	}
}
