/*
 * Parcelable creator that rebuilds a Book through Book's parcel constructor and makes typed Book
 * arrays; the untyped overrides only delegate to these.
 */
package com.tallatix.android.view.reader.view.animation.upanddown;

import android.os.Parcel;
import android.os.Parcelable;

final class BookCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel src) {
		return readBook(src);
	}

	@Override
	public Object[] newArray(int size) {
		return newBookArray(size);
	}

	public Book readBook(Parcel src) {
		return new Book(src);
	}

	public Book[] newBookArray(int size) {
		return new Book[size];
	}
}
