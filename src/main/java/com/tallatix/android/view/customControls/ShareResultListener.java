/*
 * Reports the outcome of a social share back to the share popup and its activity. Success passes 1
 * to shareFinish and reports completion, while failure and cancel pass 0; each of the three closes
 * any loading dialog and shows a toast.
 */
package com.tallatix.android.view.customControls;

import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.fenshu.R;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

class ShareResultListener implements UMShareListener {
	final SharePopupWindow owner;

	ShareResultListener(SharePopupWindow popup) {
		owner = popup;
	}

	@Override
	public void onResult(SHARE_MEDIA platform) {
		if (owner.loadingDialog != null) {
			owner.loadingDialog.cancel();
			// Nulling the field after cancel keeps a later callback from cancelling the same
			// dialog twice.
			owner.loadingDialog = null;
		}
		ToolUtils.showToastResourceDefault(R.string.share_succeed, false);
		owner.activity.shareFinish(1);
		if (platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
			// For the two WeChat platforms, the pending flag lets a success report only while it
			// is false, and it is set first; other platforms report on every success.
			if (!owner.pending) {
				owner.pending = true;
				owner.reportShareFinish();
			}
		} else {
			owner.reportShareFinish();
		}
	}

	@Override
	public void onError(SHARE_MEDIA platform, Throwable t) {
		owner.activity.shareFinish(0);
		ToolUtils.showToastResourceDefault(R.string.share_failure, false);
		if (owner.loadingDialog != null) {
			owner.loadingDialog.cancel();
			owner.loadingDialog = null;
		}
	}

	@Override
	public void onCancel(SHARE_MEDIA platform) {
		owner.activity.shareFinish(0);
		ToolUtils.showToastResourceDefault(R.string.share_cancel, false);
		if (owner.loadingDialog != null) {
			owner.loadingDialog.cancel();
			owner.loadingDialog = null;
		}
	}

	@Override
	public void onStart(SHARE_MEDIA platform) {
	}
}
