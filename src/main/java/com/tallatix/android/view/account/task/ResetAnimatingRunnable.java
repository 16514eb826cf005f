/*
 * Posted by RemoveAnimationListener 500 ms after a removal animation ends, and clears the
 * fragment's animating flag.
 */
package com.tallatix.android.view.account.task;

class ResetAnimatingRunnable implements Runnable {

    final RemoveAnimationListener listener;

    ResetAnimatingRunnable(RemoveAnimationListener removeanimationlistener) {
        listener = removeanimationlistener;
    }

    @Override
    public void run() {
        listener.fragment.animating = false;
    }
}
