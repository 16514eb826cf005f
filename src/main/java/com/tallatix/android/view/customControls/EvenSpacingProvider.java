/*
 * Spreads count positions evenly over a total width, as offsets that start at 0 and end at
 * totalWth; a count of exactly one gives a single fixed value of 45, whatever the width.
 */
package com.tallatix.android.view.customControls;

/**
 * 间隔提供者 
 */
public class EvenSpacingProvider implements SpacingProvider {

    @Override
    public float[] computeSpacing(int count, float totalWth) {
        float[] spacingArray;
        int i = 0;
        if (count < 1) {
            spacingArray = new float[0];
        } else if (count == 1) {
            spacingArray = new float[]{45.0f};
        } else {
            spacingArray = new float[count];
            // With count 5 and width 100 the step is 25, giving 0, 25, 50, 75, 100. A count below
            // one never reaches here and returns an empty array.
            float spacing = totalWth / ((float) (count - 1));
            while (i < count) {
                spacingArray[i] = ((float) i) * spacing;
                i++;
            }
        }
        return spacingArray;
    }
}
