/*
 * Handles the wide line-spacing button. It logs an analytics event and a behavior log entry, then
 * selects the tapped view and clears the other three spacing buttons. It stores line space 1,
 * saves the settings, and redraws and refreshes the pages.
 */
package com.tallatix.android.view.readbook.menu;

import android.view.View;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.account.BehaviorLogManager;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.PreferenceUtils;
import com.umeng.analytics.MobclickAgent;

@NBSInstrumented
class LeadingLargeClickListener implements View.OnClickListener{
	
	final ImageView first;
	final ImageView second;
	final ImageView third;
	final ReadMenuClickListener menu;
	LeadingLargeClickListener(ReadMenuClickListener menu, ImageView first, ImageView second, ImageView third)
	{
		this.menu = menu;
		this.first = first;
		this.second = second;
		this.third = third;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		MobclickAgent.onEvent(ApplicationData.instance, "reader_menu_type_leadinglarge");
		BehaviorLogManager.INSTANCE.appendLog("reader_menu_type_leadinglarge", false);
		
				v.setSelected(true);
				first.setSelected(false);
				second.setSelected(false);
				third.setSelected(false);
				// When ReadMenuClickListener rebuilds the panel it maps value 1 back to
				// lineSpace2, the view this listener is attached to.
				menu.reader.activity.getBookSettings().setLineSpace(1);
				// 存储字体设置
				PreferenceUtils.setBookSettings(menu.reader.activity.getBookSettings());
				menu.reader.activity.redraw(); // 重绘界面
				menu.reader.activity.refreshPages(true);
		NBSEventTraceEngine.onClickEventExit();
	}
}
