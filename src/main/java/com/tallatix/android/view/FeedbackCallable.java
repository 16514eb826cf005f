/*
 * Callable that records the bookshelf feedback-return analytics event when it is called.
 */
package com.tallatix.android.view;

import java.util.concurrent.Callable;

import com.tallatix.android.common.util.EventTracker;

class FeedbackCallable implements Callable<Void> {
   final TDMainActivity activity;

   FeedbackCallable(TDMainActivity tDMainActivity) {
      this.activity = tDMainActivity;
   }

   @Override
   public Void call() throws Exception {
      EventTracker.trackEvent("bookshelf_feedback_return");
      // A Callable of Void can only return null.
      return null;
   }
}
