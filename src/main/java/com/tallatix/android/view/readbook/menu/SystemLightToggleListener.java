/*
 * Reacts to the follow-system brightness toggle. It logs an analytics event and a behavior log
 * entry, then passes the new checked state, the toggle and the brightness bar to the menu
 * manager's applyFollowSystem. The theme index given is 6 in night mode, otherwise the stored
 * theme.
 */
package com.tallatix.android.view.readbook.menu;

import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import com.tallatix.android.common.account.BehaviorLogManager;
import com.tallatix.android.common.application.ApplicationData;
import com.umeng.analytics.MobclickAgent;

class SystemLightToggleListener implements CompoundButton.OnCheckedChangeListener {
	
	
	final ToggleButton toggle;
	final SeekBar brightnessBar;
	final ReadMenuClickListener menu;
	SystemLightToggleListener(ReadMenuClickListener menu, ToggleButton toggle, SeekBar brightnessBar)
	{
		this.menu = menu;
		this.toggle = toggle;
		this.brightnessBar = brightnessBar;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		// The event name is chosen by night mode alone: night mode logs
		// reader_menu_type_systemlighton and day mode logs reader_menu_type_systemlightoff.
		if (menu.reader.activity.getBookSettings().isNightMode()) {
			MobclickAgent.onEvent(ApplicationData.instance,
					"reader_menu_type_systemlighton");
			BehaviorLogManager.INSTANCE.appendLog(
					"reader_menu_type_systemlighton", false);
			menu.reader.applyFollowSystem(isChecked, toggle, 6, brightnessBar);
		} else {
			MobclickAgent.onEvent(ApplicationData.instance,
					"reader_menu_type_systemlightoff");
			BehaviorLogManager.INSTANCE.appendLog(
					"reader_menu_type_systemlightoff", false);
			menu.reader.applyFollowSystem(isChecked, toggle, menu.reader.activity.getBookSettings().getTheme(), brightnessBar);
		}
	}
}
