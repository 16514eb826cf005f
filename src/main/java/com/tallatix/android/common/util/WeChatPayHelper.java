/*
 * Fills a WeChat PayReq from the WeChatPayInfo fields plus a fixed app id, and passes it to
 * ApplicationData's getSharedHelper().sendWeChatRequest. The orderId and description strings are
 * only stored and returned here, starting empty.
 */
package com.tallatix.android.common.util;

import android.content.Context;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.model.WeChatPayInfo;
import com.tencent.mm.opensdk.modelpay.PayReq;

public class WeChatPayHelper {
	private String orderId = "";
	/** What the payer's callback receives when WeChat answers unpaid. */
	private String description = "";

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void payWithWeChat(Context act, WeChatPayInfo wxp) {
		PayReq request = new PayReq();
		request.appId = "YOUR_WECHAT_APP_ID";
		request.partnerId = wxp.getPartnerId();
		request.prepayId = wxp.getPrepayId();
		request.nonceStr = wxp.getNonceStr();
		request.timeStamp = wxp.getTimeStamp();
		// The package field comes from getPrepaydetails, and the time stamp is passed on as text,
		// unlike the QQ request, which parses it to a long.
		request.packageValue = wxp.getPrepaydetails();
		request.sign = wxp.getSign();
		ApplicationData.instance.getSharedHelper().sendWeChatRequest(act, request);
	}
}
