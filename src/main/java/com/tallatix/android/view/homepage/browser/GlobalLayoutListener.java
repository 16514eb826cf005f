/*
 * Runs after the shelf RecyclerView is laid out, records its height on the fragment and passes
 * that height to the adapter's setSpanCount.
 */
package com.tallatix.android.view.homepage.browser;

import android.os.Build;
import android.view.ViewTreeObserver;

class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final BookShelfFragment fragment;

    GlobalLayoutListener(BookShelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so later layouts don't repeat the work. Below API 16 only the older
        // removeGlobalOnLayoutListener name exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            fragment.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }else {
            fragment.recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        fragment.height = fragment.recyclerView.getHeight();

        fragment.adapter.setSpanCount(fragment.height);
    }
}
