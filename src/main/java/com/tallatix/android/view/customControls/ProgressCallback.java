/*
 * Receives start, progress with a by-user flag, delay in milliseconds and end notifications.
 */
package com.tallatix.android.view.customControls;

public interface ProgressCallback {
    public void onStart();

    public void onProgress(float progress, boolean byUser);

    public void onDelay(long millisTime);

    public void onEnd();
}
