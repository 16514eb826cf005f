/*
 * Declares a single no-argument completion callback, onDone.
 */
package com.tallatix.android.view.reader.view.animation.upanddown;

public interface SimpleCallback {
    void onDone();
}
