// Stand-in for the Alibaba (Bai Chuan) feedback SDK, a hosted feedback service that no registry
// serves. No feedback page can be had through it: the page is never ready, so the screen that
// asks for it is told that it failed, and the page, left at once, hands control back through the
// host's back hook.
package com.alibaba.sdk.android.feedback.impl;

import android.support.v4.app.Fragment;

import java.util.concurrent.Callable;

public class FeedbackAPI {

    private static Callable backCallBack;

    private FeedbackAPI() {
    }

    /** The feedback page; there is none without the service. */
    public static Fragment getFeedbackFragment() {
        return null;
    }

    /** The host's hook, called when the feedback page goes back. */
    public static void setBackCallBack(Callable callable) {
        backCallBack = callable;
    }

    /** Calls fail, since the feedback page cannot be loaded; success is never called. */
    public static void setFeedbackFragment(Callable success, Callable fail) {
        try {
            fail.call();
            // The back hook runs right after fail, whereas the hosted SDK calls it only when the
            // user leaves a real feedback page.
            if (backCallBack != null) {
                backCallBack.call();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
