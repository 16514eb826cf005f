/*
 * Callback contract for a PtrFrameLayout pull-to-refresh: the frame first asks whether a pull may
 * begin, given its content and header views, then asks for the refresh to run.
 */
package com.tallatix.android.view.customControls.pulltorefresh;

import android.view.View;

/**
 * Refresh handler of a PtrFrameLayout: it decides whether a pull may start and runs the refresh.
 */
public interface PtrHandler {
    boolean checkCanRefresh(PtrFrameLayout frame, View content, View header);

    void onRefresh(PtrFrameLayout frame);
}
