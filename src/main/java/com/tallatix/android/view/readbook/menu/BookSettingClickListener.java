/*
 * Handles the reader menu's "more settings" tap. It records an analytics event and a behavior log
 * entry, closes every open reader menu, then opens BookSettingActivity from the reader's activity
 * with isFromMyBookActivity set to true.
 */
package com.tallatix.android.view.readbook.menu;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.account.BehaviorLogManager;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.view.reader.BookSettingActivity;
import com.umeng.analytics.MobclickAgent;

@NBSInstrumented
class BookSettingClickListener implements View.OnClickListener {

	final ReadMenuClickListener menu;
	BookSettingClickListener(ReadMenuClickListener menu)
	{
		this.menu = menu;
	}

	@Override
	public void onClick(View v) {
		// The enter and exit trace calls bracket the whole handler body, so the exit call must
		// stay last.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		Log.i("menu_debug", "v+set" + v.getId());
					MobclickAgent.onEvent(ApplicationData.instance,
							"reader_menu_setting");
					BehaviorLogManager.INSTANCE.appendLog(
							"reader_menu_setting", false);

					menu.reader.dismissAllMenus(true);

					Intent intent = new Intent(menu.reader.activity,
							BookSettingActivity.class);
					intent.putExtra("isFromMyBookActivity", true);
					menu.reader.activity.startActivity(intent);
		NBSEventTraceEngine.onClickEventExit();
	}
}
