/*
 * Reacts to UrlSchemeHandler's callback: a null result refreshes the page, a value ending in
 * close_popBrower does nothing, and any other value reloads the store with the progress bar.
 */
package com.tallatix.android.view.homepage.browser;

import com.tallatix.android.model.CallBackInterface;

class PopBrowserCallback
		implements CallBackInterface
{
	final BookStoreBrowserFragment fragment;

	PopBrowserCallback(BookStoreBrowserFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public Object callBack(Object callback)
	{
		if (callback != null)
		{
			String url = String.valueOf(callback);
			if (!url.endsWith("close_popBrower"))
			{
				fragment.loadBookStore(true);
			}
		}
		else
		{
			fragment.refreshPage();
		}
		return null;
	}
}
