/*
 * Sets the book's line-space index to 2 when tapped; PageLayoutConfig turns that into a spacing of
 * 0.9 times the font size in pixels, truncated. After logging to Umeng and the behavior log, it
 * updates option selection, saves the settings through PreferenceUtils, applies them and refreshes
 * the pages.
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
 * 中等行距按钮监听
 */
@NBSInstrumented
class LineSpaceMiddleListener implements View.OnClickListener {

    LineSpaceMiddleListener(ReadMenuClickListener readmenuclicklistener,
                            ImageView imageview, ImageView imageview1, ImageView imageview2) {
        host = readmenuclicklistener;
        firstOption = imageview;
        secondOption = imageview1;
        thirdOption = imageview2;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        MobclickAgent.onEvent(ApplicationData.instance,
                "reader_menu_type_leadingmiddle");
        BehaviorLogManager.INSTANCE.appendLog(
                "reader_menu_type_leadingmiddle", false);
        // Selection is updated first: the tapped view is marked, then each of the three option
        // views given to the constructor is unmarked.
        view.setSelected(true);
        firstOption.setSelected(false);
        secondOption.setSelected(false);
        thirdOption.setSelected(false);
        // Index 2 selects the third of four entries in lineSpaceRatios; values outside 0 to 3
        // would make that lookup throw.
        host.reader.activity.getBookSettings().setLineSpace(2);
        PreferenceUtils
                .setBookSettings(host.reader.activity.getBookSettings());
        host.reader.activity.applyBookSettings();
        host.reader.activity.refreshPages(true);
        NBSEventTraceEngine.onClickEventExit();
    }

    final ReadMenuClickListener host;
    final ImageView firstOption;
    final ImageView secondOption;
    final ImageView thirdOption;
}
