/*
 * Starts the ReadGuidePopup's hand animation when run.
 */
package com.tallatix.android.view.reader;

class ReaderPostRunnable implements Runnable {
	final ReadGuidePopup layout;
	
	/**
	 * Constructor
	 */
	ReaderPostRunnable(ReadGuidePopup layout) {
		this.layout = layout;
	}
	
	@Override
	public void run() {
		layout.startHandAnimation();
	}	
}
