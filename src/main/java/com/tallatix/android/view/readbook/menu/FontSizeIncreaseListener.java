/*
 * Enlarges the reading font by two per tap, capped at 32. The new size goes into the activity's
 * book settings, is saved through PreferenceUtils, applied and the pages redrawn. The two size
 * buttons given to the constructor are then enabled or disabled by whether another increase is
 * possible.
 */
package com.tallatix.android.view.readbook.menu;

import android.view.View;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.account.BehaviorLogManager;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.PreferenceUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 字体大小增加监听
 */
@NBSInstrumented
class FontSizeIncreaseListener implements View.OnClickListener {
    final ReadMenuClickListener host;

    FontSizeIncreaseListener(ReadMenuClickListener readmenuclicklistener,
                             ImageView imageview, ImageView imageview1) {
        host = readmenuclicklistener;
        increaseButton = imageview;
        decreaseButton = imageview1;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        MobclickAgent.onEvent(ApplicationData.instance,
                "reader_menu_type_addsize");
        BehaviorLogManager.INSTANCE.appendLog("reader_menu_type_addsize",
                false);
        int i;
        i = host.reader.activity.getBookSettings().getFontSize();
        // Example: size 18 becomes 20 with both buttons enabled. Size 30 gives 32, which is not
        // below 32, so the else branch sets 32 and disables increase; any size of 30 or more ends
        // at 32.
        if (i + 2 < 32) {
            host.reader.activity.getBookSettings().setFontSize(i + 2);
            PreferenceUtils
                    .setBookSettings(host.reader.activity.getBookSettings());
            host.reader.activity.applyBookSettings();
            host.reader.activity.refreshPages(true);
            increaseButton.setEnabled(true);
            decreaseButton.setEnabled(true);
        } else {
            // The cap branch still persists, applies and refreshes, so a tap at the limit redraws
            // the pages as well.
            host.reader.activity.getBookSettings().setFontSize(32);
            PreferenceUtils
                    .setBookSettings(host.reader.activity.getBookSettings());
            host.reader.activity.applyBookSettings();
            host.reader.activity.refreshPages(true);
            increaseButton.setEnabled(false);
            decreaseButton.setEnabled(true);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    final ImageView increaseButton;
    final ImageView decreaseButton;
}
