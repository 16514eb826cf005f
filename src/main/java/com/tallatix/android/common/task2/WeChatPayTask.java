/*
 * Requests a WeChat payment order for a product in the background; when the final status is not
 * 100 it throws a ResponseException without a recharge URL. On success, launchWeChatPay stores the
 * callback, order id and description on the application's shared helper and starts the WeChat
 * payment with the returned info. When a request fails while the device is offline, the task shows
 * a no-network toast and skips BaseTask's error handling.
 */
package com.tallatix.android.common.task2;

import android.app.Activity;
import android.text.TextUtils;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.exception.ResponseException;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.WeChatPayInfo;
import com.tallatix.fenshu.R;

class WeChatPayTask extends BaseTask {
    final AccountTasks service;
    final String productId;
    final String payType;
    final CallBackInterface callBack;
    final boolean borrowOrder;
    final String orderId;
    final String description;
    final Activity activity;

    WeChatPayTask(AccountTasks service, Activity activity, ApiService apiService, String requestTag, boolean showWaitDialog, boolean showErrorToast, boolean isAsync, String productId, String payType, CallBackInterface callBack, boolean borrowOrder, String orderId, String description, Activity activity1) {
        super(activity, apiService, requestTag, showWaitDialog, showErrorToast, isAsync);
        this.service = service;
        this.productId = productId;
        this.payType = payType;
        this.callBack = callBack;
        this.borrowOrder = borrowOrder;
        this.orderId = orderId;
        this.description = description;
        this.activity = activity1;
    }

    @Override
    public void onSuccess(Object result) {
        launchWeChatPay((WeChatPayInfo) result);
    }

    @Override
    public Object doInBackground() throws Exception {
        return requestWeChatPay();
    }

    public WeChatPayInfo requestWeChatPay() throws Exception {
        // On status 152, checkLoginOrThrow runs and payWeChat is called once more before the
        // status 100 check.
        WeChatPayInfo weChatPayInfo = service.loader.payWeChat(productId, payType);
        if (weChatPayInfo.getResponseInfo().getStatus() == 152) {
            service.checkLoginOrThrow();
            weChatPayInfo = service.loader.payWeChat(productId, payType);
        }
        if (weChatPayInfo.getResponseInfo().getStatus() != 100) {
            throw new ResponseException(weChatPayInfo.getResponseInfo());
        }
        return weChatPayInfo;
    }

    @Override
    public void onError(Exception exception) {
        // The network state is read when the error is handled, so any exception raised while
        // offline shows only the no-network toast.
        if (!ToolUtils.getNetworkInfo().isConnectToNetwork()) {
            ToolUtils.showToastResourceDefault(R.string.book_nonet_toptext, false);
        } else {
            super.onError(exception);
        }
    }

    public void launchWeChatPay(WeChatPayInfo weChatPayInfo) {
        // The callback is stored on the shared helper so that it is already set when payWithWeChat
        // is called below.
        ApplicationData.instance.getSharedHelper().setCallback(callBack);
        if (borrowOrder) {
            // For a borrow order the id comes from the response: borrowBookOrderId when it is not
            // empty, otherwise getOrderid.
            ApplicationData.instance.getSharedHelper().getShareParams().setOrderId(TextUtils.isEmpty(weChatPayInfo.getBorrowBookOrderId()) ? weChatPayInfo.getOrderid() : weChatPayInfo.getBorrowBookOrderId());
        } else {
            // For other orders the constructor's orderId is used and the response's ids are
            // ignored.
            ApplicationData.instance.getSharedHelper().getShareParams().setOrderId(orderId);
        }
        ApplicationData.instance.getSharedHelper().getShareParams().setDescription(description);
        // Order id and description must be set before this call; it gets the constructor's second
        // Activity argument (activity1), not the one given to BaseTask.
        ApplicationData.instance.getSharedHelper().getShareParams().payWithWeChat(activity, weChatPayInfo);
    }
}
