/*
 * Applies a custom colour scheme picked in the inline theme bar. It switches the book settings to
 * theme 5, stores the two colours both as the custom pair and as the active background and font
 * colours, and keeps the eight picker positions. It then saves, reapplies and redraws.
 */
package com.tallatix.android.view.readbook.menu;

import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.android.view.reader.view.CustomThemeView;

/**
 * 内联自定义配色选择监听器。
 * <p>
 * 用户在自定义配色条上调整颜色后，写入自定义主题字段并保存设置。
 */
class ColorSchemeListener implements CustomThemeView.SettingChangeListener {

    /** 所属菜单管理器实例 */
    private final ReaderMenuManager menu;

    ColorSchemeListener(ReaderMenuManager menu) {
        this.menu = menu;
    }

    @Override
    public void onSettingChanged(final int fontColor, final int bgColor, final float fontX1, final float fontY1, final float bgX1, final float bgY1,
                                 final float fontX2, final float bgX2) {
        menu.activity.getBookSettings().setTheme(5);
        menu.activity.getBookSettings().setCustomBgColor(bgColor);
        menu.activity.getBookSettings().setCustomFontColor(fontColor);
        menu.activity.getBookSettings().setBgColor(bgColor);
        menu.activity.getBookSettings().setFontColor(fontColor);
        menu.activity.getBookSettings().setCustomFontX1(fontX1);
        menu.activity.getBookSettings().setCustomFontY1(fontY1);
        menu.activity.getBookSettings().setCustomBgX1(bgX1);
        menu.activity.getBookSettings().setCustomBgY1(bgY1);
        menu.activity.getBookSettings().setCustomFontX2(fontX2);
        menu.activity.getBookSettings().setCustomBgX2(bgX2);
        // Settings are saved before applyBookSettings and refreshPages run, and the menus close
        // last, after the pages are redrawn with the new colours.
        PreferenceUtils.setBookSettings(menu.activity.getBookSettings());
        menu.activity.applyBookSettings();
        menu.activity.refreshPages(false);
        menu.dismissAllMenus(true);
    }

}
