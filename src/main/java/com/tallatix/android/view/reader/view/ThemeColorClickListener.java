/*
 * Applies one of five preset color themes chosen from the theme icons in the font panel. Each
 * click unchecks the night-mode item and refreshes day/night across the activity stack. Unless the
 * shared menuShowing flag is held, it then maps the clicked view id to a theme index and icon and
 * leaves night mode if it was on. Finally it stores the theme and its preset colors in the book
 * settings and preferences, reapplies the theme and redraws the page. The label text depends on
 * the nightMode field that NightModeClickListener last cached.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.account.ActivityStack;
import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.android.common.util.ReadThemeResources;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.fenshu.R;

/**
 * 主题颜色菜单按钮监听
 */
@NBSInstrumented
class ThemeColorClickListener implements View.OnClickListener {

    final FontPanelClickListener menu;

    /**
     * The night-mode item, which is unchecked on every theme click.
     */
    final CheckedTextView nightModeText;
    /**
     * Icons 0 to 4, one per preset; exactly one of them is selected after a recognized click.
     */
    final ImageView themeIcon0;
    final ImageView themeIcon1;
    final ImageView themeIcon2;
    final ImageView themeIcon3;
    final ImageView themeIcon4;

    ThemeColorClickListener(FontPanelClickListener fontPanelClickListener, CheckedTextView checkedTextView, ImageView imageView0, ImageView imageView1, ImageView imageView2, ImageView imageView3, ImageView imageView4) {
        menu = fontPanelClickListener;
        nightModeText = checkedTextView;
        themeIcon0 = imageView0;
        themeIcon1 = imageView1;
        themeIcon2 = imageView2;
        themeIcon3 = imageView3;
        themeIcon4 = imageView4;
    }
    /**
     * 执行单击动作
     */
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Stays 0 when the clicked id matches no case below, so an unknown view applies theme 0
        // without changing the icon selection.
        int theme = 0;
        nightModeText.setChecked(false);
        // Uses the cached nightMode field, not the current settings; when that field is true, the
        // label reads 日间模式.
        nightModeText.setText(menu.readerMenu.nightMode ? "日间模式" : "夜间模式");
        ActivityStack.getInstance().refreshDayNight();

        // menuShowing is set for the length of this block and cleared at its end. A click that
        // finds it set only runs the label and refresh steps above.
        if (!menu.readerMenu.menuShowing) {
            PreferenceUtils.setTaskBoolean(PreferenceUtils.appendUsername("task_readsetting"), true);
            menu.readerMenu.menuShowing = true;

            // 书籍夜间开关打开时，把应用夜间开关恢复为默认值
            if (PreferenceUtils.getAppFlagBoolean("isOpenBookNightKey", PreferenceUtils.openBookNightDefault)) {
                PreferenceUtils.setAppFlagBoolean("isOpenAppNightKey", PreferenceUtils.openAppNightDefault);
            }
            // Ids map to themes as ib_0 to 0, ib_1 to 1, ib_2 to 2, ib_4 to 3 and ib_5 to 4, and
            // the last two select icons 3 and 4.
            switch (v.getId()) {
                case R.id.dialog_theme_layout_ib_0:
                    EventTracker.trackEvent("reader_menu_type_color1");
                    this.themeIcon0.setSelected(true);
                    this.themeIcon1.setSelected(false);
                    this.themeIcon2.setSelected(false);
                    this.themeIcon3.setSelected(false);
                    this.themeIcon4.setSelected(false);
                    theme = 0;
                    break;
                case R.id.dialog_theme_layout_ib_1:
                    EventTracker.trackEvent("reader_menu_type_color2");
                    this.themeIcon0.setSelected(false);
                    this.themeIcon1.setSelected(true);
                    this.themeIcon2.setSelected(false);
                    this.themeIcon3.setSelected(false);
                    this.themeIcon4.setSelected(false);
                    theme = 1;
                    break;
                case R.id.dialog_theme_layout_ib_2:
                    EventTracker.trackEvent("reader_menu_type_color3");
                    this.themeIcon0.setSelected(false);
                    this.themeIcon1.setSelected(false);
                    this.themeIcon2.setSelected(true);
                    this.themeIcon3.setSelected(false);
                    this.themeIcon4.setSelected(false);
                    theme = 2;
                    break;
                case R.id.dialog_theme_layout_ib_4:
                    EventTracker.trackEvent("reader_menu_type_color4");
                    this.themeIcon0.setSelected(false);
                    this.themeIcon1.setSelected(false);
                    this.themeIcon2.setSelected(false);
                    this.themeIcon3.setSelected(true);
                    this.themeIcon4.setSelected(false);
                    theme = 3;
                    break;
                case R.id.dialog_theme_layout_ib_5:
                    EventTracker.trackEvent("reader_menu_type_color5");
                    this.themeIcon0.setSelected(false);
                    this.themeIcon1.setSelected(false);
                    this.themeIcon2.setSelected(false);
                    this.themeIcon3.setSelected(false);
                    this.themeIcon4.setSelected(true);
                    theme = 4;
                    break;
            }

            // Leaving night mode restores the day brightness stored in the settings to the window
            // and switches the color profile to defaultLight before the new theme is stored.
            if (menu.readerMenu.bookActivity.getBookSettings().isNightMode()) {
                menu.readerMenu.bookActivity.getBookSettings().setNightMode(false);
                ToolUtils.setScreenBrightness(menu.readerMenu.bookActivity, menu.readerMenu.bookActivity.getBookSettings().getBrightness());
                PreferenceUtils.setNightMode(false);
                menu.readerMenu.viewOptions.ColorProfileName.setValue("defaultLight");
            }
            menu.readerMenu.bookActivity.getBookSettings().setTheme(theme);
            PreferenceUtils.setTheme(theme);
            // Columns 1 and 2 of the theme's row give the font and background colors; for example,
            // theme 3 uses THEME_BG_COLORS[3][1] and [3][2]. These replace the current colors even
            // if a custom theme was active.
            menu.readerMenu.bookActivity.getBookSettings().setFontColor(ReadThemeResources.THEME_BG_COLORS[theme][1]);
            menu.readerMenu.bookActivity.getBookSettings().setBgColor(ReadThemeResources.THEME_BG_COLORS[theme][2]);
            // Night mode is cleared again whether or not the branch above ran, so the settings
            // saved next never carry night mode after a theme pick.
            menu.readerMenu.bookActivity.getBookSettings().setNightMode(false);
            PreferenceUtils.setBookSettings(menu.readerMenu.bookActivity.getBookSettings());
            menu.readerMenu.bookActivity.applyTheme();
            menu.readerMenu.bookActivity.refreshPage(false);

            menu.readerMenu.menuShowing = false;
        }

        NBSEventTraceEngine.onClickEventExit();
    }
}
