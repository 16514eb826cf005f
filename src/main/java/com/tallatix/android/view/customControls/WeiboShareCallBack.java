/*
 * Shares the host popup's book to Weibo as a web link titled with the book name, using a shortened
 * form of the callback argument as the description and as text followed by a fixed mention.
 */
package com.tallatix.android.view.customControls;

import android.support.annotation.NonNull;

import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.CallBackInterface;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

class WeiboShareCallBack implements CallBackInterface {
	final SharePopupWindow host;

	WeiboShareCallBack(SharePopupWindow popup) {
		host = popup;
	}

	public Object callBack(@NonNull Object obj) {
		String weiBoContent = String.valueOf(obj);
		// Text over 100 characters keeps its first 100 and gains a trailing ellipsis, so a
		// 150-character text becomes 104 characters.
		if (weiBoContent.length() > 100) {
			weiBoContent = weiBoContent.substring(0, 100) + "... ";
		}
		UMWeb web = new UMWeb(host.wapUrl + "weibo&share=" + ToolUtils.getNowMillis());
		web.setTitle(host.bookInfo.getBookName());//标题
		web.setThumb(host.thumb);  //缩略图
		web.setDescription(String.valueOf(weiBoContent) + "... ");
		new ShareAction(host.activity).setPlatform(SHARE_MEDIA.SINA).setCallback(host.shareListener)
				.withText(weiBoContent + "@示例书城").withExtra(host.orDefaultThumb(host.thumb)).withMedia(web).share();
		return null;
	}
}
