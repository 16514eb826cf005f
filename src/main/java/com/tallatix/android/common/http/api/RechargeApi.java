package com.tallatix.android.common.http.api;

import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.AliPayInfo;
import com.tallatix.android.model.json.AliPayInfoRecharge;
import com.tallatix.android.model.json.BorrowCardPayResult;
import com.tallatix.android.model.json.QQPayInfo;
import com.tallatix.android.model.json.RechargeMainInfoList;
import com.tallatix.android.model.json.RechargeMoneyInfoList;
import com.tallatix.android.model.json.RechargeOrderResult;

/**
 * Retrofit service for recharge orders and their status; amounts are sent as strings, not numbers.
 */
public interface RechargeApi {

    /**
     * 获取充值类型
     */
    @h.b.f_2(a = "/ci/recharge/getTypes")
    h.b_2<RetrofitResult<RechargeMainInfoList>> getRechargeTypes();

    /**
     * 获取充值金额
     * @param chooseType 充值方式
     */
    @h.b.f_2(a = "/ci/recharge/choose")
    h.b_2<RetrofitResult<RechargeMoneyInfoList>> getRechargeMoneyList(@h.b.t(a = "chooseType") int chooseType);

    /**
     * 创建QQ钱包充值订单
     * @param price 价格
     */
    @h.b.e_2
    @h.b.o(a = "/ci/recharge/qq/wallet")
    h.b_2<RetrofitResult<QQPayInfo>> createQqPayOrder(@h.b.c_2(a = "money") String price);

    /**
     * 创建支付宝支付订单
     * @param price 价格
     * @param type 支付类型
     */
    @h.b.e_2
    @h.b.o(a = " /ci/chargeAjax/alipay")
    h.b_2<RetrofitResult<AliPayInfo>> createAliPayOrder(@h.b.c_2(a = "money") String price, @h.b.c_2(a = "payType") int type);

    /**
     * 创建支付宝支付订单
     * @param price 价格
     * @param type 支付类型
     */
    @h.b.e_2
    @h.b.o(a = "/ci/chargeAjax/alipayorder")
    h.b_2<RetrofitResult<AliPayInfoRecharge>> createAliPayRechargeOrder(@h.b.c_2(a = "money") String price, @h.b.c_2(a = "payType") int type, @h.b.c_2(a = "isPrivilege") int isPrivilege);

    /**
     * 获取阅读卡支付详情
     */
    @h.b.f_2(a = "/ci/askOrderStatus/ajax/getStatus")
    h.b_2<RetrofitResult<BorrowCardPayResult>> getBorrowCardPayStatus(@h.b.t(a = "borrowBookOrderId") String orderId);

    /**
     * 获取充值情况
     */
    @h.b.f_2(a = "/ci/askOrderStatus/ajax/getOrderStatus")
    h.b_2<RetrofitResult<RechargeOrderResult>> getRechargeOrderStatus(@h.b.t(a = "orderid") String orderId);
}
