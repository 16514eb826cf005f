/*
 * Lowers the reader font size by 2 per click, with a floor of 13. The new size is written to the
 * book settings and the font-size preference, shown in the size label, and applied to the book
 * view before the page is refreshed. The increase and decrease buttons are then enabled or
 * disabled to match the limit. The shared fontSizeChanging flag on the reader menu stops a click
 * from acting while another size change holds it.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.common.util.PreferenceUtils;

/**
 * 字号减小按钮监听
 */
@NBSInstrumented
class FontSizeDecreaseClickListener implements View.OnClickListener {

    final FontPanelClickListener menu;
    final TextView fontSizeText;
    final ImageView increaseButton;
    final ImageView decreaseButton;
    FontSizeDecreaseClickListener(FontPanelClickListener fontPanelClickListener, TextView textView, ImageView imageView1, ImageView imageView2) {
        menu = fontPanelClickListener;
        fontSizeText = textView;
        increaseButton = imageView1;
        decreaseButton = imageView2;
    }
    /**
     * 执行单击动作
     */
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The flag is set here and cleared at the end of this block, so a click that finds it set
        // does nothing except the trace calls.
        if (!menu.readerMenu.fontSizeChanging) {
            PreferenceUtils.setTaskBoolean(PreferenceUtils.appendUsername("task_readsetting"), true);
            menu.readerMenu.fontSizeChanging = true;

            BookMenuManager.brightnessChanged = true;
            EventTracker.trackEvent("reader_menu_type_cutssize");

            int fontSize = menu.readerMenu.bookActivity.getBookSettings().getFontSize();
            fontSize -= 2;// 每次递减2
            // Worked cases: 17 gives 15 and both buttons stay enabled. 15 gives 13, which fails
            // the strict test, so it is clamped to 13 and decrease is disabled. An odd 14 gives
            // 12, which is raised to 13.
            if (fontSize > 13) {// 不小于13
                menu.readerMenu.bookActivity.getBookSettings().setFontSize(fontSize);
                PreferenceUtils.setFontSize(fontSize);
                this.fontSizeText.setText(String.valueOf(fontSize));
                menu.readerMenu.bookActivity.getBookView().applySettings(menu.readerMenu.bookActivity.getBookSettings());
                menu.readerMenu.bookActivity.refreshPage(true);
                this.increaseButton.setEnabled(true);
                this.decreaseButton.setEnabled(true);
            } else {
                menu.readerMenu.bookActivity.getBookSettings().setFontSize(13);
                PreferenceUtils.setFontSize(13);
                this.fontSizeText.setText(String.valueOf(13));
                menu.readerMenu.bookActivity.getBookView().applySettings(menu.readerMenu.bookActivity.getBookSettings());
                menu.readerMenu.bookActivity.refreshPage(true);
                this.increaseButton.setEnabled(true);
                this.decreaseButton.setEnabled(false);
            }

            menu.readerMenu.fontSizeChanging = false;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

}
