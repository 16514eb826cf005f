/*
 * Reports each fragment's lifecycle to the NBS instrumentation under the concrete subclass name
 * from getClass(): tracing starts in onCreate, a fragment session opens in onStart and closes in
 * onPause.
 */
package com.tallatix.android.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

/**
 * Base of the app's fragments: reports the fragment's session to the APM instrumentation.
 */
@NBSInstrumented
public class BaseFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NBSTraceEngine.startTracing(getClass().getName());
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onPause() {
        // The visibility flag is read before super.onPause runs and is sent along with the
        // session's end.
        NBSFragmentSession.getInstance().fragmentSessionStopped(getClass().getName(), this.isVisible());
        super.onPause();
    }
}
