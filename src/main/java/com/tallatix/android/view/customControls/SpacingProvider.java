/*
 * Contract for turning an item count and a total width into an array of float spacing values.
 */
package com.tallatix.android.view.customControls;

public interface SpacingProvider {
    float[] computeSpacing(int count, float totalWidth);
}
