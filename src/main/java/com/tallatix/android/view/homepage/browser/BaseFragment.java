/*
 * Base for the home page fragments. It keeps the host activity and root view, registers the
 * fragment on the default EventBus for the life of its view, and calls the subclass's initViews
 * once the view exists. Subclasses supply page callbacks such as onPageSelected and collapseMenu.
 * findView and isViewCreated give useful results only after onViewCreated has run. Lifecycle hooks
 * also report fragment creation, start and pause to the trace engine.
 */
package com.tallatix.android.view.homepage.browser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.tallatix.android.view.BaseActivity;

@NBSInstrumented
public abstract class BaseFragment extends Fragment {
    BaseActivity activity;


    View rootView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException unless the host extends BaseActivity, so the fragment
        // can only be attached to such an activity.
        this.activity = (BaseActivity) activity;
    }

    @Override
    public void onInflate(Activity activity, AttributeSet attr, Bundle savedInstanceState) {
        super.onInflate(activity, attr, savedInstanceState);
    }

    public void startActivity(Intent intent) {
        getActivity().startActivity(intent);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // EventBus rejects a subscriber whose class has no @Subscribe method, so each subclass
        // must declare one. This registration is undone in onDestroyView.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        rootView = view;
        initViews();
        // Set only after initViews returns, so isViewCreated still reads false inside initViews.
        viewCreated = true;

    }

    @Override
    public void onDestroyView() {
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * rootView is null until onViewCreated, so calling this earlier throws.
     */
    View findView(int id) {
        return rootView.findViewById(id);
    }

    public abstract void initViews();

    public abstract void onPageReady();

    /**
     * 折叠悬浮按钮
     */
    public abstract void collapseMenu();

    public abstract void onPageSelected();

    public abstract void onPageUnselected();

    /** Reloads what the page shows; a page that loads nothing keeps this. */
    public void refresh() {
    }

    private boolean viewCreated;

    public boolean isViewCreated() {
        return viewCreated;
    }

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        NBSTraceEngine.startTracing(getClass().getName());
    }

    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionStopped(getClass().getName(), this.isVisible());
        super.onPause();
    }

    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName());
        super.onStart();
    }


}
