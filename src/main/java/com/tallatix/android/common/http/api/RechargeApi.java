/*
 * Retrofit service for the recharge flow: fetch recharge types and the amounts for a chosen type,
 * create QQ wallet and Alipay orders, and poll the status of borrow-book and recharge orders. Each
 * method returns a Call wrapping the server's RetrofitResult envelope, and nothing is sent until
 * the caller executes or enqueues it.
 */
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
 * The order-creating calls are form-encoded POSTs that send money as a String field, while
 * chooseType, payType and isPrivilege are ints; both status queries take the order id as a string
 * query parameter.
 */
public interface RechargeApi {

    /**
     * 获取充值类型
     */
    @retrofit2.http.GET("/ci/recharge/getTypes")
    retrofit2.Call<RetrofitResult<RechargeMainInfoList>> getRechargeTypes();

    /**
     * 获取充值金额
     * @param chooseType 充值方式
     */
    @retrofit2.http.GET("/ci/recharge/choose")
    retrofit2.Call<RetrofitResult<RechargeMoneyInfoList>> getRechargeMoneyList(@retrofit2.http.Query("chooseType") int chooseType);

    /**
     * 创建QQ钱包充值订单
     * @param price 价格
     */
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("/ci/recharge/qq/wallet")
    retrofit2.Call<RetrofitResult<QQPayInfo>> createQqPayOrder(@retrofit2.http.Field("money") String price);

    /**
     * 创建支付宝支付订单
     * @param price 价格
     * @param type 支付类型
     */
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST(" /ci/chargeAjax/alipay")
    retrofit2.Call<RetrofitResult<AliPayInfo>> createAliPayOrder(@retrofit2.http.Field("money") String price, @retrofit2.http.Field("payType") int type);

    /**
     * 创建支付宝支付订单
     * @param price 价格
     * @param type 支付类型
     */
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("/ci/chargeAjax/alipayorder")
    retrofit2.Call<RetrofitResult<AliPayInfoRecharge>> createAliPayRechargeOrder(@retrofit2.http.Field("money") String price, @retrofit2.http.Field("payType") int type, @retrofit2.http.Field("isPrivilege") int isPrivilege);

    /**
     * 获取阅读卡支付详情
     */
    @retrofit2.http.GET("/ci/askOrderStatus/ajax/getStatus")
    retrofit2.Call<RetrofitResult<BorrowCardPayResult>> getBorrowCardPayStatus(@retrofit2.http.Query("borrowBookOrderId") String orderId);

    /**
     * 获取充值情况
     */
    @retrofit2.http.GET("/ci/askOrderStatus/ajax/getOrderStatus")
    retrofit2.Call<RetrofitResult<RechargeOrderResult>> getRechargeOrderStatus(@retrofit2.http.Query("orderid") String orderId);
}
