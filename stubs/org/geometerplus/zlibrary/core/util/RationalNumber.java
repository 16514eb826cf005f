// Stand-in for FBReader's fraction (FBReader is not served by any registry), used for reading progress.
package org.geometerplus.zlibrary.core.util;

public class RationalNumber {
    public final long Numerator;
    public final long Denominator;

    public RationalNumber(long numerator, long denominator) {
        Numerator = numerator;
        Denominator = denominator;
    }

    public float toFloat() {
        return (float) Numerator / Denominator;
    }
}
