/*
 * Handles the default line-spacing button. It selects the tapped view and clears the other three
 * spacing buttons. It then sets line space 0, saves the settings, and redraws and refreshes the
 * pages.
 */
package com.tallatix.android.view.readbook.menu;

import android.view.View;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.PreferenceUtils;

@NBSInstrumented
class LeadingDefaultClickListener implements View.OnClickListener{
	
	final ImageView first;
	final ImageView second;
	final ImageView third;
	final ReadMenuClickListener menu;
	LeadingDefaultClickListener(ReadMenuClickListener menu, ImageView first, ImageView second, ImageView third)
	{
		this.menu = menu;
		this.first = first;
		this.second = second;
		this.third = third;
	}
	
	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
					// Selection is exclusive: the tapped view is selected and its three passed-in
					// siblings are cleared, so one spacing button stays highlighted.
					v.setSelected(true);
					first.setSelected(false);
					second.setSelected(false);
					third.setSelected(false);
					menu.reader.activity.getBookSettings().setLineSpace(0);
					// 存储字体设置
					PreferenceUtils.setBookSettings(menu.reader.activity.getBookSettings());
					menu.reader.activity.redraw(); // 重绘界面
					// Spacing listeners pass true to refreshPages, while the night-mode and theme
					// listeners pass false.
					menu.reader.activity.refreshPages(true);
		NBSEventTraceEngine.onClickEventExit();
	}

}
