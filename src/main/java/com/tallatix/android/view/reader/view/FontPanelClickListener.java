/*
 * Builds the reader's settings panel each time its tab is tapped. It marks the tapped view as the
 * selected tab and inflates a fresh panel layout into the menu's shared rootView. It then fills
 * each control from the current book settings: brightness, follow-system toggle, font size limits,
 * font name, line spacing and theme. Every listener it attaches receives this object as its first
 * argument. The handler is asked to show the panel only at the very end, so the order of steps in
 * onClick matters.
 */
package com.tallatix.android.view.reader.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.android.common.util.EventTracker;
import com.tallatix.fenshu.R;

@NBSInstrumented
class FontPanelClickListener implements View.OnClickListener {
    final BookMenuManager readerMenu;
    final View firstTab;
    final View secondTab;

    FontPanelClickListener(BookMenuManager menu, View tabView1, View tabView2) {
        readerMenu = menu;
        firstTab = tabView1;
        secondTab = tabView2;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        EventTracker.trackEvent("reader_menu_type");
        // Both tab views are cleared before the tapped view is set, so the tapped one is left as
        // the only selected view of the three.
        firstTab.setSelected(false);
        secondTab.setSelected(false);
        v.setSelected(true);
        // A new layout is inflated on every tap and replaces rootView, and bottomLayout is reset
        // alongside it. Every findViewById call below looks inside this new view, so they must
        // come after this line.
        readerMenu.rootView = View.inflate(readerMenu.bookActivity, R.layout.book_menubar_font_layout, null);
        readerMenu.bottomLayout = null;
        readerMenu.rootView.findViewById(R.id.font_top).setOnClickListener(new FontPanelCloseClickListener(this));
        SeekBar seekbarView = (SeekBar) readerMenu.rootView.findViewById(R.id.dialog_brightness_layout_sb);
        TextView autoFlipView = (TextView) readerMenu.rootView.findViewById(R.id.menu_auto_flip);
        CheckedTextView dayNightView = (CheckedTextView) readerMenu.rootView.findViewById(R.id.menu_day_night);
        TextView moreSettingView = (TextView) readerMenu.rootView.findViewById(R.id.menu_book_more_setting);
        dayNightView.setChecked(readerMenu.nightMode);
        // The label is chosen from the same nightMode flag as the check state, so the two always
        // switch together.
        dayNightView.setText(readerMenu.nightMode ? "日间模式" : "夜间模式");
        // The bar runs from 0 to 95, and the stored brightness is shifted down by 5 to fit it, so
        // stored values 5 to 100 fill the bar. For example, a stored brightness of 50 shows as
        // progress 45. Night mode reads its own brightness value, and the SeekBar clamps anything
        // outside the range.
        int newProgress = 95;

        seekbarView.setMax(newProgress);
        if (readerMenu.bookActivity.getBookSettings().isNightMode()) {
            seekbarView.setProgress(readerMenu.bookActivity.getBookSettings().getBrightnessNight() - 5);
        } else {
            seekbarView.setProgress(readerMenu.bookActivity.getBookSettings().getBrightness() - 5);
        }

        ToggleButton followSystemView = (ToggleButton) readerMenu.rootView.findViewById(R.id.dialog_brightness_layout_sb_big);
        // Whatever state applySystemLight puts on the toggle or the bar is set before the
        // listeners below are attached to these freshly inflated views, so it cannot trigger them.
        readerMenu.applySystemLight(readerMenu.bookActivity.getBookSettings().isCheckFollowSystem(), followSystemView, readerMenu.bookActivity.getBookSettings().getTheme(), seekbarView);
        followSystemView.setOnCheckedChangeListener(new NightModeCheckedListener(this, followSystemView, seekbarView));

        seekbarView.setOnSeekBarChangeListener(new BrightnessSeekBarListener(this, seekbarView, followSystemView));
        ImageView decreaseFontView = (ImageView) readerMenu.rootView.findViewById(R.id.dialog_font_layout_btn_font_small);
        ImageView increaseFontView = (ImageView) readerMenu.rootView.findViewById(R.id.dialog_font_layout_btn_font_large);
        TextView fontSizeView = (TextView) readerMenu.rootView.findViewById(R.id.font_size_value);
        fontSizeView.setText(String.valueOf(readerMenu.bookActivity.getBookSettings().getFontSize()));
        decreaseFontView.setOnClickListener(new FontSizeDecreaseClickListener(this, fontSizeView, increaseFontView, decreaseFontView));
        increaseFontView.setOnClickListener(new FontSizeIncreaseClickListener(this, fontSizeView, increaseFontView, decreaseFontView));
        autoFlipView.setOnClickListener(new AutoFlipClickListener(this));
        dayNightView.setOnClickListener(new NightModeClickListener(this, dayNightView));
        moreSettingView.setOnClickListener(new SettingClickListener(this));
        int size = readerMenu.bookActivity.getBookSettings().getFontSize();
        // Decrease is enabled only above 13 and increase only below 32. So at size 13 the minus
        // button is disabled, at 32 the plus button is disabled, and at 20 both are enabled.
        if (size > 13) {
            decreaseFontView.setEnabled(true);
        } else {
            decreaseFontView.setEnabled(false);
        }

        if (size < 32) {
            increaseFontView.setEnabled(true);
        } else {
            increaseFontView.setEnabled(false);
        }

        readerMenu.titleView = (TextView) readerMenu.rootView.findViewById(R.id.dialog_font_layout_btn_font_change);
        // A font style equal to "default" shows a fixed label, and any other style shows the
        // stored font name. Both values come from PreferenceUtils.getBookSettings(), not from the
        // activity's settings used elsewhere in this method.
        if (TextUtils.equals(PreferenceUtils.getBookSettings().getFontStyle(), "default")) {
            readerMenu.titleView.setText("系统字体");
        } else {
            readerMenu.titleView.setText(PreferenceUtils.getBookSettings().getFontName());
        }
        readerMenu.titleView.setOnClickListener(new FontSettingClickListener(this));
        ImageView linespace1View = (ImageView) readerMenu.rootView.findViewById(R.id.dialog_font_layout_btn_linespace0);
        ImageView linespace2View = (ImageView) readerMenu.rootView.findViewById(R.id.dialog_font_layout_btn_linespace1);
        ImageView linespace3View = (ImageView) readerMenu.rootView.findViewById(R.id.dialog_font_layout_btn_linespace2);
        ImageView defaultView = (ImageView) readerMenu.rootView.findViewById(R.id.dialog_font_layout_btn_linespace_default);
        // Stored values map onto the buttons in reverse order: 0 selects the default button, 1 the
        // third, 2 the second and 3 the first. Any other value falls back to the third button, the
        // same as 1.
        switch (readerMenu.bookActivity.getBookSettings().getLineSpace()) {
        case 0:
            defaultView.setSelected(true);
            break;
        case 1:
            linespace3View.setSelected(true);
            break;
        case 2:
            linespace2View.setSelected(true);
            break;
        case 3:
            linespace1View.setSelected(true);
            break;
        default:
            linespace3View.setSelected(true);
        }

        // Each line space listener is handed the other three buttons, and its class name follows
        // the reversed mapping above, so linespace1View gets LineSpace3ClickListener.
        linespace1View.setOnClickListener(new LineSpace3ClickListener(this, linespace2View, linespace3View, defaultView));
        linespace2View.setOnClickListener(new LineSpace2ClickListener(this, linespace1View, linespace3View, defaultView));
        linespace3View.setOnClickListener(new LineSpace1ClickListener(this, linespace1View, linespace2View, defaultView));
        defaultView.setOnClickListener(new LineSpace0ClickListener(this, linespace1View, linespace2View, linespace3View));
        ImageView theme0View = (ImageView) readerMenu.rootView.findViewById(R.id.dialog_theme_layout_ib_0);
        ImageView theme1View = (ImageView) readerMenu.rootView.findViewById(R.id.dialog_theme_layout_ib_1);
        ImageView theme2View = (ImageView) readerMenu.rootView.findViewById(R.id.dialog_theme_layout_ib_2);
        ImageView theme3View = (ImageView) readerMenu.rootView.findViewById(R.id.dialog_theme_layout_ib_4);
        ImageView theme4View = (ImageView) readerMenu.rootView.findViewById(R.id.dialog_theme_layout_ib_5);
        readerMenu.chapterErrorShown = false;
        // Themes 0 to 4 select their matching view. Unlike the line space switch there is no
        // default here, so any other theme value leaves every theme view unselected.
        switch (readerMenu.bookActivity.getBookSettings().getTheme()) {
        case 0:
            theme0View.setSelected(true);
            break;
        case 1:
            theme1View.setSelected(true);
            break;
        case 2:
            theme2View.setSelected(true);
            break;
        case 3:
            theme3View.setSelected(true);
            break;
        case 4:
            theme4View.setSelected(true);
        }

        // A single listener instance is attached to all five theme views, and it is also given the
        // day/night view.
        ThemeColorClickListener themeColorClickListener = new ThemeColorClickListener(this, dayNightView, theme0View, theme1View, theme2View, theme3View, theme4View);
        theme0View.setOnClickListener(themeColorClickListener);
        theme1View.setOnClickListener(themeColorClickListener);
        theme2View.setOnClickListener(themeColorClickListener);
        theme3View.setOnClickListener(themeColorClickListener);
        theme4View.setOnClickListener(themeColorClickListener);
        // The message is sent only after the panel is fully set up.
        readerMenu.handler.sendEmptyMessage(MenuHandler.SHOW_SETTING_PANEL);
        NBSEventTraceEngine.onClickEventExit();
    }

}
