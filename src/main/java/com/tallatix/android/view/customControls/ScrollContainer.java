/*
 * Contract for a scroll container that can be reset, attached to a parent ViewGroup, hold an
 * integer scroll state, and register or remove ObservableListView scroll listeners.
 */
package com.tallatix.android.view.customControls;

import android.view.ViewGroup;

public interface ScrollContainer {
	void reset();

	void attachContainer(ViewGroup container);

	@Deprecated
	void addScrollListener(ObservableListView.ScrollListener scrollListener);

	void setScrollState(int state);

	int getScrollState();

	void removeScrollListener(ObservableListView.ScrollListener scrollListener);

	void clearScrollListener(ObservableListView.ScrollListener scrollListener);
}
