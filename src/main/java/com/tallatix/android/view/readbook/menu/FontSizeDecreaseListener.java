/*
 * Shrinks the reading font by two per tap, with 13 as the floor. The new size is written into the
 * activity's book settings, saved through PreferenceUtils, applied and the pages redrawn. The two
 * size buttons given to the constructor are then enabled or disabled by whether another decrease
 * is possible.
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
 * 字体减小按钮监听器
 */
@NBSInstrumented
class FontSizeDecreaseListener implements View.OnClickListener {
    final ReadMenuClickListener host;

    FontSizeDecreaseListener(ReadMenuClickListener readmenuclicklistener,
                             ImageView imageview, ImageView imageview1) {
        host = readmenuclicklistener;
        increaseButton = imageview;
        decreaseButton = imageview1;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        MobclickAgent.onEvent(ApplicationData.instance,
                "reader_menu_type_cutssize");
        BehaviorLogManager.INSTANCE.appendLog(
                "reader_menu_type_cutssize", false);
        int i;
        i = host.reader.activity.getBookSettings().getFontSize();
        // Example: size 18 becomes 16 and both buttons stay enabled. Size 15 gives 13, which is
        // not above 13, so the else branch sets 13 and disables decrease; any size of 15 or less
        // ends at 13.
        if (i - 2 > 13) {
            host.reader.activity.getBookSettings().setFontSize(i - 2);
            // Settings are persisted first, then applied, then the pages refreshed; both branches
            // run this same sequence.
            PreferenceUtils
                    .setBookSettings(host.reader.activity.getBookSettings());
            host.reader.activity.applyBookSettings();
            host.reader.activity.refreshPages(true);
            increaseButton.setEnabled(true);
            decreaseButton.setEnabled(true);
        } else {
            host.reader.activity.getBookSettings().setFontSize(13);
            PreferenceUtils
                    .setBookSettings(host.reader.activity.getBookSettings());
            host.reader.activity.applyBookSettings();
            host.reader.activity.refreshPages(true);
            increaseButton.setEnabled(true);
            decreaseButton.setEnabled(false);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    final ImageView increaseButton;
    final ImageView decreaseButton;
}
