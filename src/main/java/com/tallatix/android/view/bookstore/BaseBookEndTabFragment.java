/*
 * Abstract base for book-end tab fragments that reports the fragment lifecycle to the NBS tracing
 * agent. Tracing starts in onCreate, and a fragment session is started in onStart and stopped in
 * onPause. Subclasses supply the loading, refreshing and view-setup hooks.
 */
package com.tallatix.android.view.bookstore;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@NBSInstrumented
public abstract class BaseBookEndTabFragment extends Fragment {
    /**
     * Argument keys for subclasses; nothing in this class reads them.
     */
    static final String URL_KEY = "url";
    static final String TAB_NAME_KEY = "tabname";

    public abstract void loadData();

    public abstract void getListView();

    public abstract void refreshData();

    public abstract void initViews();

    public abstract void initData();

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        NBSTraceEngine.startTracing(getClass().getName());
    }
    @Override
    public void onPause(){
        // Reports whether the fragment is still visible at the moment it pauses, before the
        // superclass pause runs.
        NBSFragmentSession.getInstance().fragmentSessionStopped(getClass().getName(), isVisible());
        super.onPause();
    }
    @Override
    public void onStart(){
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName());
        super.onStart();
    }
}
