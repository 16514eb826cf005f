/*
 * Builds a QQ wallet PayApi request from the QQPayInfo fields plus a fixed callback scheme, and
 * hands it to ApplicationData's getDbHelper().pay. The successAction and failAction strings are
 * only stored and returned here, starting empty.
 */
package com.tallatix.android.common.util;

import android.content.Context;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.model.json.QQPayInfo;
import com.tencent.mobileqq.openpay.data.pay.PayApi;

public class QQPayHelper {
	/** What the stored callback receives when the wallet answers paid, and when it does not. */
	private String successAction = "";
	private String failAction = "";

	public String getSuccessAction() {
		return successAction;
	}

	public void setSuccessAction(String successAction) {
		this.successAction = successAction;
	}

	public String getFailAction() {
		return failAction;
	}

	public void setFailAction(String failAction) {
		this.failAction = failAction;
	}

	public void payWithQQ(Context act, QQPayInfo qqPayInfo) {
		PayApi api = new PayApi();
		api.callbackScheme = "qwalletYOUR_QQ_APP_ID";
		api.appId = qqPayInfo.getAppId();
		api.nonce = qqPayInfo.getNonce();
		api.tokenId = qqPayInfo.getTokenId();
		api.bargainorId = qqPayInfo.getBargainorId();
		api.sig = qqPayInfo.getSign();
		// The time stamp arrives as text and must be a decimal long; otherwise parseLong throws
		// NumberFormatException out of payWithQQ before pay is reached.
		api.timeStamp = Long.parseLong(qqPayInfo.getTimeStamp());
		api.sigType = qqPayInfo.getSigType();
		api.pubAcc = qqPayInfo.getPubAcc();
		api.pubAccHint = qqPayInfo.getPubAccHint();
		api.serialNumber = qqPayInfo.getSerialNumber();
		ApplicationData.instance.getDbHelper().pay(act, api);
	}
}
