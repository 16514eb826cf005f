/*
 * Receives WeChat's payment result. It hands the intent to the SDK and closes right away. onResp
 * handles only payment responses: it reads the waiting callback and the share parameters from
 * WeChatShareHelper, resets the helper, and then calls the callback with either the order id or
 * the description.
 */
package com.tallatix.fenshu.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tallatix.android.common.account.WeChatShareHelper;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.model.CallBackInterface;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The screen WeChat returns a payment to (it must be named <package>.wxapi.WXPayEntryActivity):
 * the callback WeChatShareHelper keeps receives the order id when WeChat answers paid, else the
 * fail action; the payer still confirms the order with the server.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID").handleIntent(getIntent(), this);
        // Finishes right after handing the intent over, so the screen is never left showing.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of any other type are ignored and leave the helper untouched.
        if (resp.getType() != ConstantsAPI.COMMAND_PAY_BY_WX) {
            return;
        }
        WeChatShareHelper helper = ApplicationData.instance.getSharedHelper();
        CallBackInterface callback = helper.getCallback();
        // Success passes the order id. Any other error code passes the description, which is the
        // fail action.
        String result = resp.errCode == BaseResp.ErrCode.ERR_OK ? helper.getShareParams().getOrderId()
                : helper.getShareParams().getDescription();
        // Cleared first, so an answer can reach its payer only once.
        helper.reset();
        // With no callback registered the result is dropped, but the helper has still been reset.
        if (callback != null) {
            callback.callBack(result);
        }
    }
}
