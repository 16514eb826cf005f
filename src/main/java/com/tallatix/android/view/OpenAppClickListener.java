/*
 * Click listener for a loading-screen item. Download URLs start an app download, and any other URL
 * opens as a pop action, with rapid repeat clicks ignored.
 */
package com.tallatix.android.view;

import android.net.Uri;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.common.util.ToolUtils;

@NBSInstrumented
class OpenAppClickListener implements View.OnClickListener {
   final String url;
   final LoadingActivity activity;

   OpenAppClickListener(LoadingActivity loadingActivity, String url) {
      this.activity = loadingActivity;
      this.url = url;
   }

   @Override
   public void onClick(View v) {
      NBSEventTraceEngine.onClickEventEnter(v, this);
      EventTracker.trackEvent("loading_click");
      // URLs with the download prefix skip the debounce check and go straight to the activity's
      // download method.
      if(this.url.startsWith("tadu:downloaddApp")) {
         this.activity.downloadApp(this.activity, this.url);
      } else {
         long nowMillis = ToolUtils.getNowMillis();
         // Clicks less than 500 ms apart are ignored; for example, a click at 1300 after one at
         // 1000 gives 300 < 500, and lastClickTime stays 1000.
         if(nowMillis - this.activity.lastClickTime < 500L) {
            // The trace exit call is made before this early return, so it still pairs with the
            // enter call.
            NBSEventTraceEngine.onClickEventExit();
            return;
         }

         this.activity.lastClickTime = nowMillis;
         // The action and the parsed URI are stored on the activity before open, so the activity
         // keeps the last target.
         this.activity.action = "com.tallatix.android.OPEN_POP";
         this.activity.uri = Uri.parse(this.url);
         this.activity.open(this.activity.uri, this.activity.action);
      }

      NBSEventTraceEngine.onClickEventExit();
   }
}
