/*
 * Raises the reader font size by 2 per click, with a ceiling of 32. The new size is written to the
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
 * 字号增大按钮监听
 */
@NBSInstrumented
class FontSizeIncreaseClickListener implements View.OnClickListener {

    final FontPanelClickListener menu;
    final TextView fontSizeText;
    final ImageView increaseButton;
    final ImageView decreaseButton;
    FontSizeIncreaseClickListener(FontPanelClickListener fontPanelClickListener, TextView textView, ImageView imageView1, ImageView imageView2) {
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
        // The flag is set below and cleared at the end of this block, so a click that finds it set
        // does nothing except the trace calls.
        if (!this.menu.readerMenu.fontSizeChanging) {
            PreferenceUtils.setTaskBoolean(PreferenceUtils.appendUsername("task_readsetting"), true);
            this.menu.readerMenu.fontSizeChanging = true;

            BookMenuManager.brightnessChanged = true;
            EventTracker.trackEvent("reader_menu_type_addsize");

            int fontSize = this.menu.readerMenu.bookActivity.getBookSettings().getFontSize();
            fontSize += 2;// 每次递增2
            // Worked cases: 28 gives 30 and both buttons stay enabled. 30 gives 32, which fails
            // the strict test, so it is clamped to 32 and increase is disabled. An odd 31 gives
            // 33, which is lowered to 32.
            if (fontSize < 32) {// 不大于32
                this.menu.readerMenu.bookActivity.getBookSettings().setFontSize(fontSize);
                PreferenceUtils.setFontSize(fontSize);
                this.fontSizeText.setText(String.valueOf(fontSize));
                this.menu.readerMenu.bookActivity.getBookView().applySettings(menu.readerMenu.bookActivity.getBookSettings());
                this.menu.readerMenu.bookActivity.refreshPage(true);
                this.increaseButton.setEnabled(true);
                this.decreaseButton.setEnabled(true);
            } else {
                this.menu.readerMenu.bookActivity.getBookSettings().setFontSize(32);
                PreferenceUtils.setFontSize(32);
                this.fontSizeText.setText(String.valueOf(32));
                this.menu.readerMenu.bookActivity.getBookView().applySettings(menu.readerMenu.bookActivity.getBookSettings());
                this.menu.readerMenu.bookActivity.refreshPage(true);
                this.increaseButton.setEnabled(false);
                this.decreaseButton.setEnabled(true);
            }

            this.menu.readerMenu.fontSizeChanging = false;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

}
