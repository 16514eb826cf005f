/*
 * Handler that receives raw payment result bytes in msg.obj and decodes them as UTF-8.
 * PayUtils.isPaySuccess parses the text, and its result is stored in the shared
 * PayUtils.paySuccess flag. The callback then gets resultTag on success, after which the flag is
 * reset to false, or null otherwise.
 */
package com.tallatix.android.common.util;

import android.os.Handler;
import android.os.Message;

import com.tallatix.android.model.CallBackInterface;

final class PayResultHandler extends Handler {
    final CallBackInterface callback;
    final String            resultTag;

    PayResultHandler(CallBackInterface callback, String resultTag) {
        this.callback = callback;
        this.resultTag = resultTag;
    }

    @Override
    public void handleMessage(Message msg) {
        // A missing body, or an exception from decoding or the callback, shows the same fixed
        // toast text PayUtils uses for a non-matching respCode. When callback is null, the flag
        // keeps the parsed result.
        if (msg.obj != null) {
            byte[] bytes = (byte[]) msg.obj;
            try {
                String payResult = new String(bytes, "utf-8");
                PayUtils.paySuccess = PayUtils.isPaySuccess(payResult);

                if (callback != null) {
                    if (PayUtils.paySuccess) {
                        callback.callBack(resultTag);
                        PayUtils.paySuccess = false;// 支付成功后恢复false
                    } else {
                        callback.callBack(null);
                    }
                }
            } catch (Exception e) {
                ToolUtils.showToast("\u652f\u4ed8\u5931\u8d25", true);
            }
        } else {
            ToolUtils.showToast("\u652f\u4ed8\u5931\u8d25", true);
        }
    }
}
