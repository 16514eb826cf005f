/*
 * Holds a callback and share parameters for one WeChat interaction and sends requests through the
 * WeChat Open SDK, showing a toast when WeChat is missing, the request is invalid or the installed
 * version is too old.
 */
package com.tallatix.android.common.account;

import android.content.Context;

import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.common.util.WeChatPayHelper;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.fenshu.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatShareHelper {

    private CallBackInterface callback = null;

    private WeChatPayHelper shareParams = null;

    public WeChatShareHelper() {
    }

    public WeChatPayHelper getShareParams() {
        // Created lazily, so callers always get an object to fill, even after reset.
        if (null == shareParams)
            shareParams = new WeChatPayHelper();

        return shareParams;
    }

    public void setShareParams(WeChatPayHelper shareParams) {
        this.shareParams = shareParams;
    }

    public CallBackInterface getCallback() {
        return callback;
    }

    public void setCallback(CallBackInterface callback) {
        this.callback = callback;
    }

    /**
     * 通过微信SDK发送请求；未安装微信、请求参数无效或微信版本不支持时给出提示
     */
    public void sendWeChatRequest(Context context, BaseReq baseReq) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");

        // Checks run in order: installation, request arguments, then registration and supported
        // API level; the request is sent only when all pass.
        if (api.isWXAppInstalled()) {
            if (baseReq.checkArgs()) {
                if (api.registerApp("YOUR_WECHAT_APP_ID") && api.getWXAppSupportAPI() >= 570425345) {
                    api.sendReq(baseReq);
                } else {
                    ToolUtils.showToastResourceDefault(R.string.wechatVersion_noMatching, false);
                }
            } else {
                ToolUtils.showToastResourceDefault(R.string.wechat_sendException, false);
            }
        } else {
            ToolUtils.showToastResourceDefault(R.string.message_noWeChat, false);
        }
    }

    /**
     * Drops both references so the next getShareParams call starts with fresh parameters.
     */
    public void reset(){
        callback = null;
        shareParams = null;
    }

}
