package com.tallatix.android.common.task2;

import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.UploadBookUpdateInfo;

class UploadBookUpdateCallback implements CallBackInterface {
	final AccountTasks manager;

	UploadBookUpdateCallback(AccountTasks manager) {
		this.manager = manager;
	}

	@Override
	public Object callBack(Object obj) {
		if (!(obj instanceof UploadBookUpdateInfo)) {
			PreferenceUtils.setAppFlag("uploadBookUpdateInfo", "failed");
			return null;
		}

		UploadBookUpdateInfo info = (UploadBookUpdateInfo)obj;
		if (info == null || info.getCode() != 100) {
			PreferenceUtils.setAppFlag("uploadBookUpdateInfo", "failed");
		} else {
			PreferenceUtils.setAppFlag("uploadBookUpdateInfo", "success");
		}
		return null;
	}
}
