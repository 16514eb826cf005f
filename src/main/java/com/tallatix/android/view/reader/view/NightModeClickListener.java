/*
 * Switches the reader between night and day when the night-mode item is tapped. The state before
 * the tap, read from the book settings, picks the branch. Going to night stores the flag, sets the
 * dark color profile and uses the colors from theme row 6. Going to day stores the flag, sets the
 * light profile and restores preset or custom colors. Both paths then save the settings, refresh
 * day/night across the activity stack, reapply the theme and redraw the page.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;
import android.widget.CheckedTextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.account.ActivityStack;
import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.android.common.util.ReadThemeResources;
import com.tallatix.android.common.util.ToolUtils;

/**
 * 夜间模式按钮监听
 */
@NBSInstrumented
class NightModeClickListener implements View.OnClickListener {

    final FontPanelClickListener menu;
    final CheckedTextView nightModeText;
    NightModeClickListener(FontPanelClickListener fontPanelClickListener, CheckedTextView checkedTextView) {
        menu = fontPanelClickListener;
        nightModeText = checkedTextView;
    }
    /**
     * 执行单击动作
     */
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Caches the pre-tap state on the shared reader menu. ThemeColorClickListener later reads
        // this field for its label text.
        menu.readerMenu.nightMode = this.menu.readerMenu.bookActivity.getBookSettings().isNightMode();

        this.nightModeText.toggle();
        // The label comes from the pre-tap state, so after switching to day it reads 夜间模式 and
        // after switching to night it reads 日间模式, the mode the next tap would select. toggle()
        // flips the checked state independently of the settings.
        this.nightModeText.setText(menu.readerMenu.nightMode ? "夜间模式" : "日间模式");

        if (!menu.readerMenu.nightMode) {
            this.menu.readerMenu.bookActivity.getBookSettings().setNightMode(true);
            PreferenceUtils.setNightMode(true);
            this.menu.readerMenu.viewOptions.ColorProfileName.setValue("defaultDark");
            //阅读页的任务
            PreferenceUtils.setTaskBoolean(PreferenceUtils.appendUsername("task_night_mode"), true);

            EventTracker.trackEvent("reader_menu_nighton");
            PreferenceUtils.setAppFlagBoolean("isHadSettingNightModeKey", true);

            // Turning night on also sets the app-night flag and applies night brightness, but only
            // when the book-night flag is set.
            if (PreferenceUtils.getAppFlagBoolean("isOpenBookNightKey", PreferenceUtils.openBookNightDefault)) {
                PreferenceUtils.setAppFlagBoolean("isOpenAppNightKey", true);
                ToolUtils.applyNightModeBrightness(this.menu.readerMenu.bookActivity);
            }

            this.menu.readerMenu.bookActivity.getBookSettings().setFontColor(ReadThemeResources.THEME_BG_COLORS[6][1]);
            this.menu.readerMenu.bookActivity.getBookSettings().setBgColor(ReadThemeResources.THEME_BG_COLORS[6][2]);
        } else {
            this.menu.readerMenu.bookActivity.getBookSettings().setNightMode(false);
            PreferenceUtils.setNightMode(false);
            this.menu.readerMenu.viewOptions.ColorProfileName.setValue("defaultLight");

            // Both checks read the same unchanged flag. When it is set, the later block overwrites
            // isOpenAppNightKey with false, also clears isOpenBookNightKey, and reapplies
            // brightness.
            if (PreferenceUtils.getAppFlagBoolean("isOpenBookNightKey", PreferenceUtils.openBookNightDefault)) {
                PreferenceUtils.setAppFlagBoolean("isOpenAppNightKey", true);
            }

            EventTracker.trackEvent("reader_menu_nightoff");
            if (PreferenceUtils.getAppFlagBoolean("isOpenBookNightKey", PreferenceUtils.openBookNightDefault)) {
                PreferenceUtils.setAppFlagBoolean("isOpenAppNightKey", false);
                PreferenceUtils.setAppFlagBoolean("isOpenBookNightKey", false);
                ToolUtils.applyNightModeBrightness(this.menu.readerMenu.bookActivity);
            }

            int theme = this.menu.readerMenu.bookActivity.getBookSettings().getTheme();
            // Themes 0 to 4 take preset colors from their own row; for example, theme 2 uses
            // THEME_BG_COLORS[2][1] and [2][2]. Any higher theme uses the custom font and
            // background colors kept in the settings.
            if (theme < 5) {
                this.menu.readerMenu.bookActivity.getBookSettings().setFontColor(ReadThemeResources.THEME_BG_COLORS[theme][1]);
                this.menu.readerMenu.bookActivity.getBookSettings().setBgColor(ReadThemeResources.THEME_BG_COLORS[theme][2]);
            } else {
                this.menu.readerMenu.bookActivity.getBookSettings().setFontColor(this.menu.readerMenu.bookActivity.getBookSettings().getCustomFontColor());
                this.menu.readerMenu.bookActivity.getBookSettings().setBgColor(this.menu.readerMenu.bookActivity.getBookSettings().getCustomBgColor());
            }
        }

        PreferenceUtils.setBookSettings(this.menu.readerMenu.bookActivity.getBookSettings());

        ActivityStack.getInstance().refreshDayNight();

        this.menu.readerMenu.bookActivity.applyTheme();

        this.menu.readerMenu.bookActivity.refreshPage(false);
        NBSEventTraceEngine.onClickEventExit();
    }

}
