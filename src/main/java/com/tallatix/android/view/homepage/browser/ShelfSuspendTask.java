/*
 * When run, records an analytics event, posts event_back_up_book_shelf on the default EventBus,
 * then opens the cloud bookshelf path in the host fragment's pop-up browser, in that order.
 */
package com.tallatix.android.view.homepage.browser;

import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.common.util.PathConstants;

import org.greenrobot.eventbus.EventBus;

class ShelfSuspendTask
		implements Runnable
{
	final BookShelfFragment host;

	ShelfSuspendTask(BookShelfFragment host) {
		this.host = host;
	}

	@Override
	public void run()
	{
		EventTracker.trackEvent("bookshelf_suspend_CloudBookshelf");
		EventBus.getDefault().post("event_back_up_book_shelf");
		host.activity.openPopBrowser(PathConstants.PATH_CLOUD_BOOKSHELF);
	}
}
