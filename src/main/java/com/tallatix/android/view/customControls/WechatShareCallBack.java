/*
 * Shares the host popup's book to WeChat friends as a web link titled with the book name, uses the
 * callback argument as description and share text, and sends the outcome to the host's share
 * listener.
 */
package com.tallatix.android.view.customControls;

import android.support.annotation.NonNull;

import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.CallBackInterface;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

class WechatShareCallBack implements CallBackInterface {
	final SharePopupWindow host;

	WechatShareCallBack(SharePopupWindow popup) {
		host = popup;
	}

	public Object callBack(@NonNull Object content) {
		// The millisecond suffix makes each shared link distinct.
		UMWeb web = new UMWeb(host.wapUrl + "wechatfriends&share=" + ToolUtils.getNowMillis());
		web.setTitle(host.bookInfo.getBookName());//标题
		web.setThumb(host.thumb);  //缩略图
		web.setDescription(String.valueOf(content));//描述
		new ShareAction(host.activity).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(host.shareListener)
				.withText(String.valueOf(content)).withExtra(host.orDefaultThumb(host.thumb)).withMedia(web).share();
		return null;
	}
}
