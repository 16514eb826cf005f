/*
 * Relays adapter data events to the list view: a change sets dataChanged, an invalidation resets
 * the view, and both redraw and request a new layout.
 */
package com.tallatix.android.view.customControls;

import android.database.DataSetObserver;

/**
 * Observer for the underlying data.
 * 
 */
class HorizontalListDataObserver extends DataSetObserver {
	final HorizontalListView listView;

	/**
	 * Default constructor.
	 * 
	 * @param view
	 */
	HorizontalListDataObserver(HorizontalListView view) {
		listView = view;
	}
			
	@Override
	public void onChanged() {
		// The flag is written while holding the list view's own monitor.
		synchronized (listView) {
			listView.dataChanged = true;
		}
		listView.invalidate();
		listView.requestLayout();
	}

	@Override
	public void onInvalidated() {
		listView.reset();
		listView.invalidate();
		listView.requestLayout();				
	}	
}
