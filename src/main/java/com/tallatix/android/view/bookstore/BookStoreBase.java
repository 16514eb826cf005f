/*
 * Bookstore page contract: a title, refresh and load, plus a Handler bound to the creating
 * thread's looper.
 */
package com.tallatix.android.view.bookstore;

import android.os.Handler;

public abstract class BookStoreBase {
	protected Handler handler = new Handler();
	public abstract String getTitle();
	public abstract void refresh(); //刷新
	public abstract void loadData(); //加载
}
