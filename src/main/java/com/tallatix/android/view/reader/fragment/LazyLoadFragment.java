/*
 * Delays loadData until the fragment both has its view and is visible to the user, and normally
 * loads only once. setUserVisibleHint records visibility and calls lazyLoad when the fragment
 * becomes visible. Subclasses set viewCreated once their views exist and call lazyLoad themselves,
 * so whichever event comes last starts the load. Subclasses set loaded once data has arrived. The
 * lifecycle overrides also report tracing and session start and stop to the NBS instrumentation.
 */
package com.tallatix.android.view.reader.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.tallatix.android.view.customControls.ScrollableLayout;

/**
 * Fragment懒加载基类
 *
 */
@NBSInstrumented
public abstract class LazyLoadFragment extends Fragment implements ScrollableLayout.ScrollableContainer {
    /**
     * Once true, becoming visible again does not reload.
     */
    public boolean loaded;                                          //是否已加载完毕
    /**
     * Until a subclass sets this, no load starts, even when the fragment is visible.
     */
    public boolean viewCreated;                                     //View是否已创建

    /**
     * Last visibility hint; stays false if setUserVisibleHint is never called.
     */
    private boolean visible;

    /**
     * 当前Fragment是否可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            visible = true;
            onBecomeVisible();
        } else {
            visible = false;
            onBecomeHidden();
        }
    }

    /**
     * Fragment可见时执行此方法
     */
    private void onBecomeVisible() {
        lazyLoad(false);
    }

    /**
     * Fragment不可见时执行此方法
     */
    private void onBecomeHidden() {

    }

    /**
     * 懒加载
     *
     * @param restore 为true时只要View已创建就加载
     */
    public void lazyLoad(boolean restore) {
        // With restore true, a load starts whenever the view exists, skipping the visibility and
        // loaded checks.
        if (restore) {
            if (viewCreated) {
                loadData();
            }
        } else {
            //View已创建、当前可见且尚未加载时才加载
            if (viewCreated && visible && !loaded) {
                loadData();
            }
        }
    }

    /**
     * 数据加载方法
     */
    public abstract void loadData();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NBSTraceEngine.startTracing(getClass().getName());
    }

    @Override
    public void onPause() {
        String name = getClass().getName();
        // Stop is reported before super.onPause, and start before super.onStart.
        NBSFragmentSession.getInstance().fragmentSessionStopped(name, this.isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        String name = getClass().getName();
        NBSFragmentSession.getInstance().fragmentSessionStarted(name);
        super.onStart();
    }
}
