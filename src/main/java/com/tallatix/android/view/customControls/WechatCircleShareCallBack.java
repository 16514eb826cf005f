/*
 * Shares the host popup's book to WeChat moments as a web link titled with the book name. A single
 * space serves as both description and text, and the thumbnail is passed through orDefaultThumb as
 * an extra.
 */
package com.tallatix.android.view.customControls;

import android.support.annotation.NonNull;

import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.CallBackInterface;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

class WechatCircleShareCallBack implements CallBackInterface {
	final SharePopupWindow host;

	WechatCircleShareCallBack(SharePopupWindow popup) {
		host = popup;
	}

	public Object callBack(@NonNull Object lastTitle) {
		lastTitle = host.bookInfo.getBookName();
		// The millisecond suffix makes each shared link distinct.
		UMWeb web = new UMWeb(host.wapUrl + "wechatcircle&share=" + ToolUtils.getNowMillis());
		web.setTitle((String) lastTitle);//标题
		web.setThumb(host.thumb);  //缩略图
		web.setDescription(" ");//描述
		new ShareAction(host.activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(host.shareListener)
				.withText(" ").withExtra(host.orDefaultThumb(host.thumb)).withMedia(web).share();
		return null;
	}
}
