/*
 * Sets the book's line-space index to 3 when tapped, which PageLayoutConfig maps to a spacing of
 * 1.1 times the font size in pixels. It logs the tap to Umeng and the behavior log, updates the
 * selection state of the option views, then saves the settings, applies them and redraws the
 * pages.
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

@NBSInstrumented
class LineSpaceLargeListener implements View.OnClickListener {
    LineSpaceLargeListener(ReadMenuClickListener readmenuclicklistener,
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
                "reader_menu_type_leadinglittle");
        BehaviorLogManager.INSTANCE.appendLog(
                "reader_menu_type_leadinglittle", false);
        // Selection is updated first: the tapped view is marked, then each of the three option
        // views given to the constructor is unmarked.
        view.setSelected(true);
        firstOption.setSelected(false);
        secondOption.setSelected(false);
        thirdOption.setSelected(false);
        // Index 3 is the last entry of lineSpaceRatios.
        host.reader.activity.getBookSettings().setLineSpace(3);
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
