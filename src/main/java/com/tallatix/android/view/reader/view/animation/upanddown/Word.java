/*
 * Carries one word of a laid-out line through a Parcel. writeToParcel writes x, text and width in
 * that order, and readFromParcel reads them back in the same order.
 */
package com.tallatix.android.view.reader.view.animation.upanddown;

import android.os.Parcel;
import android.os.Parcelable;

/** One laid-out glyph run of a line: its text, its x on the line and its width. */
public class Word implements Parcelable {
    public static final Creator<Word> CREATOR = new WordCreator();
    public int x;
    public String text;
    public int width;

    /**
     * Must read in exactly the order writeToParcel writes, an int, then a string, then an int, or
     * each field takes the wrong slot.
     */
    void readFromParcel(Parcel in) {
        x = in.readInt();
        text = in.readString();
        width = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(x);
        dest.writeString(text);
        dest.writeInt(width);
    }
}
