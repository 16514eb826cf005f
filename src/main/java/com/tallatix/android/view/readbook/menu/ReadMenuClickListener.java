/*
 * Opens the font-settings panel of the reader menu. Each tap selects this tab over the other one
 * and inflates a fresh panel into the manager's guideView. It fills the controls from the current
 * book settings: night toggle, brightness bar, follow-system toggle, font size buttons, font name,
 * line spacing and theme. Each control then gets a listener, and every listener receives this
 * object and reaches the activity and settings through its reader field. The method ends by
 * posting message 2 to the reader's uiHandler.
 */
package com.tallatix.android.view.readbook.menu;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.account.BehaviorLogManager;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.fenshu.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 屏幕中间层级“字体设置”中的设置相关的点击监听器
 *
 */
@NBSInstrumented
class ReadMenuClickListener implements View.OnClickListener {

	/**
	 * Shared by every child listener, which reads the activity, settings and menu flags through
	 * menu.reader.
	 */
	final ReaderMenuManager reader;
	/**
	 * The sibling tab, deselected whenever this tab is tapped.
	 */
	final View otherTab;

	ReadMenuClickListener(ReaderMenuManager readerMenu, View textMenu) {
		reader = readerMenu;
		otherTab = textMenu;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
MobclickAgent.onEvent(ApplicationData.instance,"reader_menu_type");
		BehaviorLogManager.INSTANCE.appendLog(
				"reader_menu_type", false);
		otherTab.setSelected(false);
		v.setSelected(true);
		// A new view is inflated on every tap, so all listeners below are created again and bound
		// to the new controls each time.
		reader.guideView = View.inflate(reader.activity,
				R.layout.book_menubar_font_layout, null);

		CheckedTextView nightCtv = (CheckedTextView) reader.guideView
				.findViewById(R.id.menu_day_night);
		nightCtv.setOnClickListener(new NightModeClickListener(this, nightCtv));

		((TextView) reader.guideView.findViewById(R.id.menu_book_more_setting))
				.setOnClickListener(new BookSettingClickListener(this));

		TextView autoFlipView = (TextView) reader.guideView
				.findViewById(R.id.menu_auto_flip); // 自动翻页
		// Auto page flip is always hidden in this panel.
		autoFlipView.setVisibility(View.GONE);

		// 亮度调节部分
		final SeekBar brightnessBar = (SeekBar) reader.guideView
				.findViewById(R.id.dialog_brightness_layout_sb);
		// A max of 95 pairs with the offset of 5: stored brightness 5..100 maps to progress 0..95,
		// e.g. brightness 60 to progress 55. BrightnessSeekListener adds the 5 back.
		brightnessBar.setMax(95);

		// Night and day keep separate brightness values, so the bar starts at the value for the
		// current mode.
		if (reader.activity.getBookSettings().isNightMode())
			brightnessBar
					.setProgress(reader.activity.getBookSettings().getBrightnessNight() - 5);
		else
			brightnessBar.setProgress(reader.activity.getBookSettings().getBrightness() - 5);
		final ToggleButton systemToggle = (ToggleButton) reader.guideView
				.findViewById(R.id.dialog_brightness_layout_sb_big);
		// The toggle is set up from the settings before its listener is attached, so this initial
		// state cannot fire SystemLightToggleListener.
		reader.applyFollowSystem(reader.activity.getBookSettings().isCheckFollowSystem(),
				systemToggle, reader.activity.getBookSettings().getTheme(), brightnessBar);
		systemToggle
				.setOnCheckedChangeListener(new SystemLightToggleListener(this,
						systemToggle, brightnessBar));
		brightnessBar.setOnSeekBarChangeListener(new BrightnessSeekListener(
				this, brightnessBar, systemToggle));

		// 字体调节部分
		ImageView smallButton = (ImageView) reader.guideView
				.findViewById(R.id.dialog_font_layout_btn_font_small);
		ImageView largeButton = (ImageView) reader.guideView
				.findViewById(R.id.dialog_font_layout_btn_font_large);

		reader.guideView
				.findViewById(R.id.dialog_font_layout_btn_font_small)
				.setOnClickListener(
						new FontSizeDecreaseListener(this, largeButton,
								smallButton));
		largeButton.setOnClickListener(new FontSizeIncreaseListener(this,
				largeButton, smallButton));

		int level = reader.activity.getBookSettings().getFontSize();
		// The smaller button is enabled only above size 13 and the larger only below 32, so at 13
		// only enlarging is possible and at 32 only shrinking.
		if (level > 13) {
			smallButton.setEnabled(true);
		} else {
			smallButton.setEnabled(false);
		}

		if (level < 32) {
			largeButton.setEnabled(true);
		} else {
			largeButton.setEnabled(false);
		}
		// 修改字体
		reader.titleText = (TextView) reader.guideView
				.findViewById(R.id.dialog_font_layout_btn_font_change);
		String fontStyle = PreferenceUtils.getBookSettings().getFontStyle();
		// A null, empty or "default" font style shows 系统字体; any other style shows the font name.
		// Both values come from PreferenceUtils, not from the activity's settings object.
		if (TextUtils.equals(fontStyle, "default")
				|| TextUtils.isEmpty(fontStyle)) {
			reader.titleText.setText("系统字体");
		} else {
			reader.titleText.setText(PreferenceUtils.getBookSettings()
					.getFontName());
		}
		reader.titleText.setOnClickListener(new FontSettingClickListener(this));

		// 行距调节部分
		ImageView lineSpace0 = (ImageView) reader.guideView
				.findViewById(R.id.dialog_font_layout_btn_linespace0);
		ImageView lineSpace1 = (ImageView) reader.guideView
				.findViewById(R.id.dialog_font_layout_btn_linespace1);
		ImageView lineSpace2 = (ImageView) reader.guideView
				.findViewById(R.id.dialog_font_layout_btn_linespace2);
		ImageView DefaultSpace = (ImageView) reader.guideView
				.findViewById(R.id.dialog_font_layout_btn_linespace_default);

		// Stored line space maps to buttons as 0 to DefaultSpace, 1 to lineSpace2, 2 to lineSpace1
		// and 3 to lineSpace0. Any other value also selects lineSpace2.
		switch (reader.activity.getBookSettings().getLineSpace()) {
		case 0: // 默认
			DefaultSpace.setSelected(true);
			break;
		case 1: // 宽
			lineSpace2.setSelected(true);
			break;
		case 2:
			lineSpace1.setSelected(true);
			break;
		case 3:
			lineSpace0.setSelected(true);
			break;
		default:
			lineSpace2.setSelected(true);
			break;
		}

		// Each spacing listener receives the other three buttons so that a tap can clear them.
		lineSpace0.setOnClickListener(new LineSpaceLargeListener(this,
				lineSpace1, lineSpace2, DefaultSpace));
		lineSpace1.setOnClickListener(new LineSpaceMiddleListener(this,
				lineSpace0, lineSpace2, DefaultSpace));
		lineSpace2.setOnClickListener(new LeadingLargeClickListener(this,
				lineSpace0, lineSpace1, DefaultSpace));
		DefaultSpace.setOnClickListener(new LeadingDefaultClickListener(this,
				lineSpace0, lineSpace1, lineSpace2));

		// 背景色调节部分
		final ImageView themeView1 = (ImageView) reader.guideView
				.findViewById(R.id.dialog_theme_layout_ib_0);
		final ImageView themeView2 = (ImageView) reader.guideView
				.findViewById(R.id.dialog_theme_layout_ib_1);
		final ImageView themeView3 = (ImageView) reader.guideView
				.findViewById(R.id.dialog_theme_layout_ib_2);
		final ImageView themeView4 = (ImageView) reader.guideView
				.findViewById(R.id.dialog_theme_layout_ib_4);
		final ImageView themeView5 = (ImageView) reader.guideView
				.findViewById(R.id.dialog_theme_layout_ib_5);

		// Cleared here because ThemeClickListener acts only while pendingMenu is false, so the
		// first theme tap on this panel is accepted.
		reader.pendingMenu = false;

		// Themes 0 to 4 map to views ib_0, ib_1, ib_2, ib_4 and ib_5 in order. Any other theme,
		// such as a custom one, leaves all five unselected.
		switch (reader.activity.getBookSettings().getTheme()) {
		case 0:
			themeView1.setSelected(true);
			break;
		case 1:
			themeView2.setSelected(true);
			break;
		case 2:
			themeView3.setSelected(true);
			break;
		case 3:
			themeView4.setSelected(true);
			break;
		case 4:
			themeView5.setSelected(true);
			break;
		}

		// One listener instance serves all five views and tells them apart by view id.
		ThemeClickListener themeListener = new ThemeClickListener(this,
				themeView1, themeView2, themeView3, themeView4, themeView5);
		themeView1.setOnClickListener(themeListener);
		themeView2.setOnClickListener(themeListener);
		themeView3.setOnClickListener(themeListener);
		themeView4.setOnClickListener(themeListener);
		themeView5.setOnClickListener(themeListener);

		reader.uiHandler.sendEmptyMessage(2);
		NBSEventTraceEngine.onClickEventExit();
	}
}
