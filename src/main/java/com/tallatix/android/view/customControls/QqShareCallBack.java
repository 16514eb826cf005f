/*
 * Shares the host popup's book to QQ as a web link when called with the description text, and
 * reports the outcome to the host's share listener.
 */
package com.tallatix.android.view.customControls;

import android.support.annotation.NonNull;

import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.CallBackInterface;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

class QqShareCallBack implements CallBackInterface {
	final SharePopupWindow host;

	QqShareCallBack(SharePopupWindow popup) {
		host = popup;
	}

	public Object callBack(@NonNull Object content) {
		String lastTitle = host.bookInfo.getBookName();
		// The current time in milliseconds is appended so that each shared link differs from the
		// last.
		UMWeb web = new UMWeb(host.wapUrl + "qqfriends&share=" + ToolUtils.getNowMillis());
		web.setTitle(lastTitle);//标题
		web.setThumb(host.thumb);  //缩略图
		web.setDescription(String.valueOf(content));//描述
		new ShareAction(host.activity).setPlatform(SHARE_MEDIA.QQ).setCallback(host.shareListener).withMedia(web).share();
		return null;
	}
}
