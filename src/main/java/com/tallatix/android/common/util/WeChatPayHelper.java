package com.tallatix.android.common.util;

import android.content.Context;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.model.WeChatPayInfo;
import com.tencent.mm.opensdk.modelpay.PayReq;

public class WeChatPayHelper {
	private String orderId = "";
	private String signature = "";

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void payWithWeChat(Context act, WeChatPayInfo wxp) {
		PayReq request = new PayReq();
		request.appId = "YOUR_WECHAT_APP_ID";
		request.partnerId = wxp.getPartnerId();
		request.prepayId = wxp.getPrepayId();
		request.nonceStr = wxp.getNonceStr();
		request.timeStamp = wxp.getTimeStamp();
		request.packageValue = wxp.getPrepaydetails();
		request.sign = wxp.getSign();
		ApplicationData.instance.getSharedHelper().pay(act, request);
	}
}
