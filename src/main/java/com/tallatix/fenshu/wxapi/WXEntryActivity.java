/*
 * Receives what WeChat sends back and passes it to the WeChat SDK through handleIntent. It closes
 * when the SDK calls onReq or onResp, or at once when the intent is not one the SDK handles.
 */
package com.tallatix.fenshu.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.tallatix.android.view.BaseActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The screen WeChat returns to (it must be named <package>.wxapi.WXEntryActivity): it hands
 * WeChat's answer to the SDK and closes.
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // handleIntent returns false for an intent the SDK cannot handle. With no callback coming,
        // the screen would otherwise stay open.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so getIntent returns the new one from here on.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Closes on any request or response, whatever it contains.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        finish();
    }
}
