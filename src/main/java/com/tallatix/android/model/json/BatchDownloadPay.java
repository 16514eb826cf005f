/*
 * Request and response model for paying for a batch of chapters. The constructor passes the pay
 * path to the inherited setUrl, callers set order_id, and the parsed BatchDownloadPayResult is
 * kept in data.
 */
package com.tallatix.android.model.json;

import com.tallatix.android.model.json.result.BatchDownloadPayResult;

/**
 * 批量购章请求支付宝
 */
public class BatchDownloadPay extends BaseBeen {
    /**
     * book_id : 1
     * chapterIds : 1,2,3
     * payment : 1
     * order_id : 23
     * batchdownload : 1
     */
    private int order_id;
    private BatchDownloadPayResult data;

    /**
     * Defaults to 1, which marks the request as a batch purchase, so callers only set it to send
     * another value.
     */
    private int batchdownload =1; // 是否为批量购买 1是
    public BatchDownloadPay(){
        setUrl("/ci/book/directory/pay");
    }

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public BatchDownloadPayResult getData() {
        return data;
    }

    public void setData(BatchDownloadPayResult data) {
        this.data = data;
    }

    public int getBatchdownload() {
        return batchdownload;
    }

    public void setBatchdownload(int batchdownload) {
        this.batchdownload = batchdownload;
    }
}
