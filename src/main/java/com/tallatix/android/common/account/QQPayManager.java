/*
 * Starts a QQ payment for a PayApi request once mobile QQ is installed, supports the "pay" API and
 * accepts the request's parameters; each failed check shows its own toast instead. A callback and
 * a lazily built QQPayHelper are held alongside, and reset() clears both.
 */
package com.tallatix.android.common.account;

import android.content.Context;

import com.tallatix.android.common.util.QQPayHelper;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.fenshu.R;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.pay.PayApi;

/**
 * QQ支付
 */
public class QQPayManager {

    private CallBackInterface callBack = null;

    private QQPayHelper payHelper = null;

    /**
     * Built on the first call and reused until reset() drops it.
     */
    public QQPayHelper getPayHelper() {
        if (payHelper == null) {
            payHelper = new QQPayHelper();
        }
        return payHelper;
    }

    public CallBackInterface getCallBack() {
        return callBack;
    }

    public void setCallBack(CallBackInterface callBack) {
        this.callBack = callBack;
    }

    public void pay(Context context, PayApi payApi) {
        IOpenApi api = OpenApiFactory.getInstance(context, "YOUR_QQ_APP_ID");
        // 检查是否安装手机QQ
        if (api.isMobileQQInstalled()) {
            // 检查是否支持pay
            if (api.isMobileQQSupportApi("pay")) {
                // Invalid parameters only show a toast; nothing is sent and the callback is not
                // called here.
                if (payApi.checkParams()) {
                    // 拉起支付界面
                    api.execApi(payApi);
                } else {
                    ToolUtils.showToastResourceDefault(R.string.wechat_sendException, false);
                }
            } else {
                ToolUtils.showToast("QQ版本过低，请及时更新！", false);
            }
        } else {
            ToolUtils.showToast("您本地未安装QQ服务", false);
        }
    }

    /**
     * Afterwards getCallBack() returns null until set again, and getPayHelper() builds a new
     * helper.
     */
    public void reset() {
        callBack = null;
        payHelper = null;
    }

}
