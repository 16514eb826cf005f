/*
 * Parcelable creator for Line: createFromParcel builds a Line through its Parcel constructor, and
 * newArray returns a Line[] of the requested size, so arrays unparcel with the right element type.
 */
package com.tallatix.android.view.reader.view.animation.upanddown;

import android.os.Parcel;
import android.os.Parcelable;

final class LineCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        return fromParcel(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newLineArray(size);
    }

    public Line fromParcel(Parcel parcel) {
        return new Line(parcel);
    }

    public Line[] newLineArray(int size) {
        return new Line[size];
    }

}
