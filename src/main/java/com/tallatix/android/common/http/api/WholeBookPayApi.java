package com.tallatix.android.common.http.api;

import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.WholeBookBuyInfo;

import h.b_2;
import h.b.f_2;
import h.b.t;

public interface WholeBookPayApi {

    /**
     * Fetches the order confirmation for buying a whole book; the path keeps its trailing slash.
     */
    @f_2(a = "/ci/wholeBookPay/getOrderConfirm/")
    b_2<RetrofitResult<WholeBookBuyInfo>> fetchOrderConfirm(
            @t(a = "bookid") String bookid
    );
}
