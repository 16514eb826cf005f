/*
 * Umeng authorization listener for ShareHelper, and each outcome first dismisses and clears the
 * helper's loading dialog. On error or cancel it logs the event and toasts an authorization
 * failure. On completion it copies the returned profile and token into ShareHelper's static fields
 * and builds a platform-specific query string in shareUrl. It then calls owner.doShare with the
 * activity, callback and platform string captured at construction.
 */
package com.tallatix.android.common.account;

import android.app.Activity;

import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.fenshu.R;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

class ShareAuthListener implements UMAuthListener {
    final ShareHelper owner;
	final Activity activity;
	final CallBackInterface callback;
	final String platform;
	ShareAuthListener(ShareHelper owner, Activity activity, CallBackInterface callback,
			String platform) {
		this.owner = owner;
		this.activity = activity;
		this.callback = callback;
		this.platform = platform;
	}

	@Override
	public void onStart(SHARE_MEDIA platform) {
	}

	@Override
	public void onError(SHARE_MEDIA platform, int action, Throwable t) {

		if (owner.loadingDialog != null) {
			owner.loadingDialog.dismiss();
			owner.loadingDialog = null;
		}
		ToolUtils.logWithDefaultTag(platform.toString() + t.getMessage());
		ToolUtils.showToastResourceDefault(R.string.message_authorizeFail, false);
	}

	@Override
	public void onComplete(SHARE_MEDIA platform, int action,
			Map<String, String> data) {
		
		if (owner.loadingDialog != null) {
			owner.loadingDialog.dismiss();
			owner.loadingDialog = null;
		}

		// With null data the static fields keep whatever values they held before, and doShare
		// below still runs.
		if (null != data) { // 授权获取到的用户资料
			// The fields are used as they stand: the nickname goes into shareImageUrl, the avatar
			// URL into shareLink, the token into shareContent and the uid into shareTitle.
			ShareHelper.shareImageUrl = data.get("name");// 昵称
			ShareHelper.shareLink = data.get("iconurl");// 用户头像
			// toString() throws NullPointerException if the map has no accessToken entry; the same
			// holds for uid on the next statement.
			ShareHelper.shareContent = data.get("accessToken").toString();// accessToken

			ShareHelper.shareTitle = data.get("uid").toString();

			// Example for WEIXIN with token T and uid U: shareUrl becomes access_token=T&openid=U
			// and shareBookId becomes tecent_wx. Any platform other than WEIXIN or QQ takes the
			// uid/access_token form with sina_weibo.
			switch (platform){
				// 微信
			case WEIXIN:
					 ShareHelper.shareUrl = "access_token=" + ShareHelper.shareContent
					 + "&openid=" + ShareHelper.shareTitle;
					 
					 owner.shareBookId = "tecent_wx";
					 

					break;

					case QQ:

						ShareHelper.shareUrl = "oauth_consumer_key=YOUR_QQ_APP_ID&access_token="
						+ ShareHelper.shareContent + "&openid="
						+ ShareHelper.shareTitle + "&format=json";
						
						owner.shareBookId = "tecent_qq";

					break;
				// 新浪微博
				default:

					ShareHelper.shareUrl = "uid=" + ShareHelper.shareTitle
					+ "&access_token=" + ShareHelper.shareContent;
					owner.shareBookId = "sina_weibo";

					break;
			}

		}
		ToolUtils.logWithDefaultTag("nick_name = " + ShareHelper.shareImageUrl);
		ToolUtils.logWithDefaultTag("headimage = " + ShareHelper.shareLink);

		// this.platform is the String given at construction, not the SHARE_MEDIA parameter that
		// shadows it inside this method.
		owner.doShare(activity, callback, this.platform);

	}

	@Override
	public void onCancel(SHARE_MEDIA platform, int action) {

		if (owner.loadingDialog != null) {
			owner.loadingDialog.dismiss();
			owner.loadingDialog = null;
		}
		ToolUtils.logWithDefaultTag(platform.toString());
		ToolUtils.showToastResourceDefault(R.string.message_authorizeFail, false);
	
	}
}
