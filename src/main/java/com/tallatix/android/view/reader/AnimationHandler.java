/*
 * Starts a ReadGuidePopup's second or third wave animation, picked by the message code.
 */
package com.tallatix.android.view.reader;

import android.os.Handler;
import android.os.Message;

class AnimationHandler extends Handler {
	final ReadGuidePopup layout;

	/**
	 * Constructor
	 */
	AnimationHandler(ReadGuidePopup layout) {
		this.layout = layout;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			// Codes 2 and 3 pick the matching wave image and animation; any other code is ignored.
			case 2:
				layout.wave2Image.startAnimation(layout.secondAnimation);
				break;
			case 3:
				layout.wave3Image.startAnimation(layout.thirdAnimation);
				break;
			default:
				break;
		}
	}
}
