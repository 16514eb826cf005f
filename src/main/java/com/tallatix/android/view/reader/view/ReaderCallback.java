/*
 * Declares one callback that asks a reader view to refresh.
 */
package com.tallatix.android.view.reader.view;

public interface ReaderCallback {
    void onRefresh();
}
