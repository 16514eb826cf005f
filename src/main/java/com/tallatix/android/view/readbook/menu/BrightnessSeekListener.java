/*
 * Keeps screen brightness in step with the menu's brightness bar. Each progress change applies the
 * bar value at once. Touching the bar first turns off "follow system" if it was on. Releasing the
 * bar stores the value as the night or day brightness, depending on the current mode, and persists
 * the settings.
 */
package com.tallatix.android.view.readbook.menu;

import android.widget.SeekBar;
import android.widget.ToggleButton;

import com.tallatix.android.common.account.BehaviorLogManager;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.android.common.util.ToolUtils;
import com.umeng.analytics.MobclickAgent;

class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {

	final ToggleButton systemToggle;
	final SeekBar brightnessBar;
	final ReadMenuClickListener menu;
	BrightnessSeekListener(ReadMenuClickListener menu, SeekBar brightnessBar, ToggleButton systemToggle)
	{
		this.menu = menu;
		this.brightnessBar = brightnessBar;
		this.systemToggle = systemToggle;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		MobclickAgent.onEvent(ApplicationData.instance,
				"reader_menu_type_regulate");
		BehaviorLogManager.INSTANCE.appendLog(
				"reader_menu_type_regulate", false);
		// The bar max is 95, set in ReadMenuClickListener, so progress 0..95 becomes brightness
		// 5..100; e.g. progress 45 gives 50.
		int brightness = brightnessBar.getProgress() + 5;
		ToolUtils.setScreenBrightness(menu.reader.activity, brightness);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		if (menu.reader.activity.getBookSettings().isCheckFollowSystem()) { // 拖动亮度条时若为跟随系统，则取消勾选
			if (menu.reader.activity.getBookSettings().isNightMode()) {
				// Night mode passes 6 as the theme index, the same row NightModeClickListener uses
				// for night colors; day mode passes the stored theme.
				menu.reader.applyFollowSystem(!menu.reader.activity.getBookSettings().isCheckFollowSystem(),
						systemToggle, 6, brightnessBar);
			} else {
				menu.reader.applyFollowSystem(!menu.reader.activity.getBookSettings().isCheckFollowSystem(),
						systemToggle, menu.reader.activity.getBookSettings().getTheme(),
						brightnessBar);
			}
		}
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		int brightness = brightnessBar.getProgress() + 5;
		if (menu.reader.activity.getBookSettings().isNightMode()) {
			// Night and day keep separate brightness values, so only the value for the current
			// mode is overwritten before saving.
			menu.reader.activity.getBookSettings().setBrightnessNight(brightness);
		} else {
			menu.reader.activity.getBookSettings().setBrightness(brightness);
		}
		PreferenceUtils.setBookSettings(menu.reader.activity.getBookSettings());
	}
}
