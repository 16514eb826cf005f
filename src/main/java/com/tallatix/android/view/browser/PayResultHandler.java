/*
 * Turns payment result messages into toasts and follow-up actions on the thread the Handler was
 * created on. what 1 carries the map built by AlipayPayRunnable: its "result" map is parsed and
 * the status picks the toast, with success also posting a refresh event and calling the callback
 * with successUrl. what 2 toasts the "result" entry as text.
 */
package com.tallatix.android.view.browser;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.tallatix.android.common.util.PayResultParser;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.fenshu.R;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

final class PayResultHandler extends Handler {

    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        // msg.obj must be a HashMap for every message, known what or not, because this cast runs
        // before the switch.
        HashMap<String, Object> resultMap = (HashMap<String, Object>) msg.obj;
        switch (msg.what) {
            case 1: {
                PayResultParser payResult = new PayResultParser((Map<String, String>) resultMap.get("result"));
                // A null status matches none of the TextUtils.equals checks and falls to the
                // generic failure toast.
                String resultInfo = payResult.getResultStatus();

                if (TextUtils.equals(resultInfo, "9000")) { // 支付成功
                    ToolUtils.showToastResourceDefault(R.string.pay_success, false);
                    CallBackInterface cb = (CallBackInterface) resultMap.get("cb");
                    // The refresh event is posted only when a callback is present; without one,
                    // success shows only the toast.
                    if (cb != null) {
                        EventBus.getDefault().post("event_update_refresh_pensoncenter");
                        cb.callBack((String) resultMap.get("successUrl"));
                    }
                } else if (TextUtils.equals(resultInfo, "8000")) { // 支付结果确认中或非正常结束
                    ToolUtils.showToastResourceDefault(R.string.pay_waitting, false);
                } else if (TextUtils.equals(resultInfo, "6001")) { // 用户取消支付
                    ToolUtils.showToastResourceDefault(R.string.pay_user_cancel, false);
                } else { // 其他错误
                    ToolUtils.showToastResourceDefault(R.string.pay_failed, false);
                }
                break;
            }
            case 2: {
                // 检查相关信息
                ToolUtils.showToast("检查结果为：" + resultMap.get("result"), false);
                break;
            }
            default:
                break;
        }
    }
}
