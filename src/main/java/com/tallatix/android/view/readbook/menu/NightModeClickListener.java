/*
 * Toggles the reader between night and day mode from the font menu. The current mode is read into
 * the shared pendingFlag, and the toggle's check state and label are flipped. The book settings
 * then get the new night-mode flag and matching font and background colors. App-wide night flags
 * and brightness are updated only when the "isOpenBookNightKey" preference is set. Last, the top
 * bar's bookmark icon is reloaded from the page view, the settings are persisted and the reader
 * redraws.
 */
package com.tallatix.android.view.readbook.menu;

import android.util.Log;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.account.BehaviorLogManager;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.android.common.util.ReadThemeResources;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.fenshu.R;
import com.umeng.analytics.MobclickAgent;

@NBSInstrumented
class NightModeClickListener implements View.OnClickListener {
	final ReadMenuClickListener menu;
	final CheckedTextView nightToggle;

	NightModeClickListener(ReadMenuClickListener menu,
			CheckedTextView nightToggle) {
		this.menu = menu;
		this.nightToggle = nightToggle;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		Log.i("menu_debug","v+" + v.getId());
		// pendingFlag holds the mode before the tap, so true means night mode is being turned off.
		menu.reader.pendingFlag = menu.reader.activity.getBookSettings().isNightMode();
		nightToggle.setChecked(!menu.reader.pendingFlag);
		// The label follows the new state: checked shows 夜间模式, unchecked shows 日间模式.
		nightToggle.setText(nightToggle.isChecked() ? "夜间模式" : "日间模式");
		if (!menu.reader.pendingFlag) {// 当前无夜间模式----》夜间模式
			MobclickAgent.onEvent(ApplicationData.instance,
					"reader_menu_light_nighton");
			BehaviorLogManager
					.INSTANCE
					.appendLog("reader_menu_light_nighton", false);

			if (!PreferenceUtils.getAppFlagBoolean("isFirstOpenBookNightKey",
					PreferenceUtils.firstOpenBookNightDefault)
					&& !PreferenceUtils.getAppFlagBoolean("isOpenBookNightKey",
							PreferenceUtils.openBookNightDefault)
					&& !PreferenceUtils.getAppFlagBoolean(
							"isHadSettingNightModeKey", false)) {
			}

			// Records that the user has set night mode at least once.
			PreferenceUtils.setAppFlagBoolean(
					"isHadSettingNightModeKey", true);
			if (PreferenceUtils.getAppFlagBoolean("isOpenBookNightKey",
					PreferenceUtils.openBookNightDefault)) {// 勾选
				PreferenceUtils.setAppFlagBoolean(
						"isOpenAppNightKey", true);
				// When book night mode is linked to the app, the app-wide night flag is raised
				// before night brightness is applied.
				ToolUtils.applyNightModeBrightness(menu.reader.activity);
			}
			menu.reader.activity.getBookSettings().setNightMode(true);
			// Row 6 of THEME_BG_COLORS holds the night colors. Column 1 is the font color and
			// column 2 the background, the same layout the day themes use below.
			menu.reader.activity.getBookSettings().setFontColor(
					ReadThemeResources.THEME_BG_COLORS[6][1]);
			menu.reader.activity.getBookSettings().setBgColor(
					ReadThemeResources.THEME_BG_COLORS[6][2]);
		} else {
			menu.reader.activity.getBookSettings().setNightMode(false);
			if (PreferenceUtils.getAppFlagBoolean(
					"isOpenBookNightKey",
					PreferenceUtils.openBookNightDefault)) {
				PreferenceUtils.setAppFlagBoolean(
						"isOpenAppNightKey", true);
			}
			MobclickAgent.onEvent(ApplicationData.instance,
					"reader_menu_nightoff");
			BehaviorLogManager.INSTANCE.appendLog("reader_menu_nightoff", false);

			// With the link preference set, this leaves isOpenAppNightKey false before the
			// brightness is reapplied.
			if (PreferenceUtils.getAppFlagBoolean(
					"isOpenBookNightKey",
					PreferenceUtils.openBookNightDefault)) {
				PreferenceUtils.setAppFlagBoolean(
						"isOpenAppNightKey", false);
				ToolUtils.applyNightModeBrightness(menu.reader.activity);
			}
			int theme = menu.reader.activity.getBookSettings().getTheme();
			// Themes 0 to 4 are presets read from the color table; e.g. theme 2 takes
			// THEME_BG_COLORS[2][1] and [2][2]. Any higher theme uses the custom font and
			// background colors stored in the settings.
			if (theme < 5) {
				menu.reader.activity.getBookSettings().setFontColor(
						ReadThemeResources.THEME_BG_COLORS[theme][1]);
				menu.reader.activity.getBookSettings().setBgColor(
						ReadThemeResources.THEME_BG_COLORS[theme][2]);
			} else {
				menu.reader.activity.getBookSettings().setFontColor(
						menu.reader.activity.getBookSettings().getCustomFontColor());
				menu.reader.activity.getBookSettings().setBgColor(
						menu.reader.activity.getBookSettings().getCustomBgColor());
			}
		}
		((ImageView) menu.reader.topBarView
				.findViewById(R.id.book_menubar_top_layout_mk_h))
				.setImageBitmap(menu.reader.activity.getPageView().getBookmarkBitmap());
		// 存储字体设置到PreferenceUtils——----勾选不勾选都存储
		PreferenceUtils.setBookSettings(menu.reader.activity.getBookSettings());
		menu.reader.activity.redraw(); // 重绘界面
		menu.reader.activity.refreshPages(false);
		NBSEventTraceEngine.onClickEventExit();
	}
}
