/*
 * Applies one of five preset reading themes when a theme icon in the font menu is tapped. The
 * shared pendingMenu flag makes the handler skip taps while one is being applied. The tapped view
 * id picks both the theme and the icon to select. Night mode is turned off with day brightness
 * restored, then the theme's font and background colors are stored, saved and redrawn.
 */
package com.tallatix.android.view.readbook.menu;

import android.view.View;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.android.common.util.ReadThemeResources;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.fenshu.R;

@NBSInstrumented
class ThemeClickListener implements View.OnClickListener{

	final ImageView  icon0,icon1,icon2,icon3,icon4;
	final ReadMenuClickListener menu;
	ThemeClickListener(ReadMenuClickListener menu, ImageView icon0, ImageView icon1, ImageView icon2, ImageView icon3, ImageView icon4)
	{
		this.menu = menu;
		this.icon0 = icon0;
		this.icon1 = icon1;
		this.icon2 = icon2;
		this.icon3 = icon3;
		this.icon4 = icon4;
	}
	
	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		int theme = 0;
		// pendingMenu is set for the duration of the handler and cleared at its end;
		// ReadMenuClickListener also clears it when it builds the panel.
		if (!menu.reader.pendingMenu) {
			menu.reader.pendingMenu = true;
			// When book night mode is linked to the app, the app-wide night flag goes back to its
			// default.
			if (PreferenceUtils.getAppFlagBoolean(
					"isOpenBookNightKey",
					PreferenceUtils.openBookNightDefault)) {
				PreferenceUtils.setAppFlagBoolean(
						"isOpenAppNightKey",
						PreferenceUtils.openAppNightDefault);
			}
			switch (v.getId()) {
			case R.id.dialog_theme_layout_ib_0:
				icon0.setSelected(true);
				icon1.setSelected(false);
				icon2.setSelected(false);
				icon3.setSelected(false);
				icon4.setSelected(false);
				theme = 0;
				break;
			case R.id.dialog_theme_layout_ib_1:
				icon0.setSelected(false);
				icon1.setSelected(true);
				icon2.setSelected(false);
				icon3.setSelected(false);
				icon4.setSelected(false);
				theme = 1;
				break;
			case R.id.dialog_theme_layout_ib_2:
				icon0.setSelected(false);
				icon1.setSelected(false);
				icon2.setSelected(true);
				icon3.setSelected(false);
				icon4.setSelected(false);
				theme = 2;
				break;
			// The view ids skip 3: ib_4 gives theme 3 and ib_5 gives theme 4, matching the
			// selection in ReadMenuClickListener.
			case R.id.dialog_theme_layout_ib_4:
				icon0.setSelected(false);
				icon1.setSelected(false);
				icon2.setSelected(false);
				icon3.setSelected(true);
				icon4.setSelected(false);
				theme = 3;
				break;
			case R.id.dialog_theme_layout_ib_5:
				icon0.setSelected(false);
				icon1.setSelected(false);
				icon2.setSelected(false);
				icon3.setSelected(false);
				icon4.setSelected(true);
				theme = 4;
				break;
			}

			// Leaving night mode restores the day brightness value, since night mode keeps its
			// own.
			if (menu.reader.activity.getBookSettings().isNightMode()) {
				menu.reader.activity.getBookSettings().setNightMode(false);
				ToolUtils.setScreenBrightness(menu.reader.activity,
						menu.reader.activity.getBookSettings().getBrightness());
			}

			if (theme < 5) { // 5是自定义背景色

				// E.g. theme 1 sets font color THEME_BG_COLORS[1][1] and background
				// THEME_BG_COLORS[1][2].
				menu.reader.activity.getBookSettings().setTheme(theme);

				menu.reader.activity.getBookSettings().setFontColor(
						ReadThemeResources.THEME_BG_COLORS[theme][1]);
				menu.reader.activity.getBookSettings()
						.setBgColor(ReadThemeResources.THEME_BG_COLORS[theme][2]);
				menu.reader.activity.getBookSettings().setNightMode(false);
				// 存储字体设置
				PreferenceUtils.setBookSettings(menu.reader.activity.getBookSettings());
				menu.reader.activity.redraw(); // 重绘界面
				menu.reader.activity.refreshPages(false);
			} else {
				menu.reader.dismissAllMenus(true);
				menu.reader.showChapterPopup();
			}
			menu.reader.pendingMenu = false;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
