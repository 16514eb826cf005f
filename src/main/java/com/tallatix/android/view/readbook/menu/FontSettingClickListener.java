/*
 * Opens the font settings screen from the reader's type menu. After logging the tap to Umeng and
 * the behavior log, it closes any overlay popup held by the reader and starts
 * BookSettingFontActivity from the reader's activity.
 */
package com.tallatix.android.view.readbook.menu;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.account.BehaviorLogManager;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.view.reader.BookSettingFontActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 字体设置点击监听
 */
@NBSInstrumented
class FontSettingClickListener implements View.OnClickListener {

	FontSettingClickListener(ReadMenuClickListener readmenuclicklistener) {
		host = readmenuclicklistener;
	}

	@Override
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		MobclickAgent.onEvent(ApplicationData.instance,
				"reader_menu_type_changetype");
		BehaviorLogManager.INSTANCE.appendLog(
				"reader_menu_type_changetype", false);
		// The popup field is nulled after dismissing so later checks see no open overlay; when it
		// is already null nothing is dismissed.
		if (host.reader.overlayPopup != null) {
			host.reader.overlayPopup.dismiss();
			host.reader.overlayPopup = null;
		}
		Intent intent = new Intent(host.reader.activity,
				BookSettingFontActivity.class);
		intent.putExtra("isFromMyBookActivity", true);
		host.reader.activity.startActivity(intent);
		NBSEventTraceEngine.onClickEventExit();
	}

	final ReadMenuClickListener host;
}
