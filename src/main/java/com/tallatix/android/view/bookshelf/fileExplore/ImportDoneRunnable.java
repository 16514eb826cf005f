/*
 * Last step of an import, posted to the UI handler by ScanFinishRunnable: it shows the imported
 * toast, closes the loading dialog, rebinds the list so imported files get their label, and hides
 * the bottom bar.
 */
package com.tallatix.android.view.bookshelf.fileExplore;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.fenshu.R;

class ImportDoneRunnable implements Runnable {
	final ScanFinishRunnable parent;
	ImportDoneRunnable(ScanFinishRunnable parent_) {
		parent = parent_;
	}
	@Override
	public void run() {
		ToolUtils.showToast(
				ApplicationData.instance.getString(R.string.had_imported_bookshelf), false);
		ToolUtils.dismissLoadingDialog();
        parent.activity.adapter.notifyDataSetChanged();
		parent.activity.hideBottomBar();
	}
}
