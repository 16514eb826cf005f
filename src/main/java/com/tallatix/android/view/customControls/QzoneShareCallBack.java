/*
 * Shares the host popup's book to Qzone as a web link whose title is the book name and whose
 * description and share text are the callback argument.
 */
package com.tallatix.android.view.customControls;

import android.support.annotation.NonNull;

import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.CallBackInterface;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

class QzoneShareCallBack implements CallBackInterface {
	final SharePopupWindow host;

	QzoneShareCallBack(SharePopupWindow popup) {
		host = popup;
	}

	public Object callBack(@NonNull Object content) {
		String lastTitle = host.bookInfo.getBookName();
		UMWeb web = new UMWeb(host.wapUrl + "qzone&share=" + ToolUtils.getNowMillis());
		web.setTitle(lastTitle);//标题
		web.setThumb(host.thumb);  //缩略图
		web.setDescription(String.valueOf(content));//描述
		// Besides the link, Qzone also gets the argument as plain text and the thumbnail passed
		// through orDefaultThumb as an extra.
		new ShareAction(host.activity).setPlatform(SHARE_MEDIA.QZONE).setCallback(host.shareListener)
				.withText(String.valueOf(content)).withExtra(host.orDefaultThumb(host.thumb)).withMedia(web).share();
		return null;
	}
}
