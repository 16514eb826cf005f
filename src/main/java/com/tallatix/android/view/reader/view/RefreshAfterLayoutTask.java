/*
 * Resets the reader menus on the UI thread after GlReaderView.onSurfaceChanged posts it:
 * menu-manager popups are dismissed and the bottom menu hidden before menu state is reset and
 * resumed.
 */
package com.tallatix.android.view.reader.view;

class RefreshAfterLayoutTask implements Runnable {

	final GlReaderView view;

	RefreshAfterLayoutTask(GlReaderView view) {
		this.view = view;
	}

	@Override
	public void run() {
		this.view.readerActivity.getMenuManager().dismissAll(false);
		this.view.dismissBottomMenu();
		this.view.resetMenuState();
		this.view.resumeMenu();
	}
}
