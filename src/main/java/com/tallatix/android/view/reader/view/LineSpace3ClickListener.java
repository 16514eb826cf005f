/*
 * Sets the reader's line spacing to 3 from the font panel. The click marks the read-setting task,
 * sets the shared brightnessChanged flag and logs the leading1 event. It then selects this button
 * and clears the other spacing icons, stores 3 in the book settings and preferences, and redraws
 * the page.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.common.util.PreferenceUtils;

/**
 * 行间距按钮监听（间距值3）
 */
@NBSInstrumented
class LineSpace3ClickListener implements View.OnClickListener {

    final FontPanelClickListener menu;

    final ImageView firstIcon;
    final ImageView secondIcon;
    final ImageView thirdIcon;

    LineSpace3ClickListener(FontPanelClickListener fontPanelClickListener, ImageView imageView1, ImageView imageView2, ImageView imageView3) {
        menu = fontPanelClickListener;
        firstIcon = imageView1;
        secondIcon = imageView2;
        thirdIcon = imageView3;
    }
    /**
     * 执行单击动作
     */
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // 记录阅读设置任务
        PreferenceUtils.setTaskBoolean(PreferenceUtils.appendUsername("task_readsetting"), true);
        BookMenuManager.brightnessChanged = true;
        EventTracker.trackEvent("reader_menu_type_leading1");

        // The clicked view is selected before the three icons are cleared, so the icons passed in
        // must be the other buttons. If the clicked view were among them, it would end unselected.
        v.setSelected(true);
        this.firstIcon.setSelected(false);
        this.secondIcon.setSelected(false);
        this.thirdIcon.setSelected(false);
        menu.readerMenu.bookActivity.getBookSettings().setLineSpace(3);
        PreferenceUtils.setLineSpace(3);
        // The settings object is updated first because applySettings hands that same object to the
        // book view.
        menu.readerMenu.bookActivity.getBookView().applySettings(menu.readerMenu.bookActivity.getBookSettings());
        menu.readerMenu.bookActivity.refreshPage(true);
        NBSEventTraceEngine.onClickEventExit();
    }

}
