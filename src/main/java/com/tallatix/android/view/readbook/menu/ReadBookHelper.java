/*
 * Holds no state; its constructor ignores the activity it receives.
 */
package com.tallatix.android.view.readbook.menu;

import com.tallatix.android.view.readbook.MyBookActivity;

public class ReadBookHelper {

	public ReadBookHelper(MyBookActivity activity) {
	}

}
