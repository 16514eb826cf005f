/*
 * Parcelable creator for Word: it builds an empty Word, fills it through readFromParcel and makes
 * typed Word arrays; the untyped overrides only delegate to these.
 */
package com.tallatix.android.view.reader.view.animation.upanddown;

import android.os.Parcel;
import android.os.Parcelable;

final class WordCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel source) {
		return readWord(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newWordArray(size);
	}

	public Word readWord(Parcel src) {
		Word word = new Word();
		word.readFromParcel(src);
		return word;
	}

	public Word[] newWordArray(int size) {
		return new Word[size];
	}
}
