/*
 * Parcelable creator for SlidingMenu.SavedState: createFromParcel builds one through its Parcel
 * constructor, and newArray returns a new array of the given size, both via public helper methods.
 */
package com.tallatix.android.view.customControls.slidingLayer;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator<SlidingMenu.SavedState> {
    @Override
    public SlidingMenu.SavedState createFromParcel(Parcel parcel) {
        return this.createSavedState(parcel);
    }

    @Override
    public SlidingMenu.SavedState[] newArray(int size) {
        return this.createSavedStateArray(size);
    }

    public SlidingMenu.SavedState createSavedState(Parcel parcel) {
        return new SlidingMenu.SavedState(parcel);
    }

    public SlidingMenu.SavedState[] createSavedStateArray(int size) {
        // Every slot of the new array starts as null.
        return new SlidingMenu.SavedState[size];
    }
}
