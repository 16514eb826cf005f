/*
 * Static helper for the pull check, which a PtrHandler can return from checkCanRefresh.
 */
package com.tallatix.android.view.customControls.pulltorefresh;

import android.view.View;

public class PtrUtil {

    /**
     * A pull may start only when the content cannot scroll further up.
     */
    public static boolean canPullDown(PtrFrameLayout frame, View content, View header) {
        // canScrollVertically(-1) asks whether the content can still move toward its top. A null
        // content view counts as being at the top, so pulling is allowed.
        return content == null || !content.canScrollVertically(-1);
    }
}
