/*
 * Runs the given LogBuffer's flush on a separate thread.
 */
package com.tallatix.android.common.account;

class LogFlushThread extends Thread {
	final LogBuffer owner ;
	LogFlushThread(LogBuffer buffer) {
		owner = buffer;
	}
	public void run(){
		owner.flush();
	}
}
