/*
 * A response container that pairs a ResponseInfo, a list of BookInfo records and a Promotions
 * object. The list and promotions stay null until they are set, and getList returns the stored
 * list itself, not a copy.
 */
package com.tallatix.android.model;

import java.util.List;

public class BookInfoList {

    private ResponseInfo respInfo = null;

    private List<BookInfo> list;

    private Promotions promotions;

    public ResponseInfo getRespInfo() {
        return respInfo;
    }

    public void setRespInfo(ResponseInfo respInfo) {
        this.respInfo = respInfo;
    }

    public List<BookInfo> getList() {
        return list;
    }

    public void setList(List<BookInfo> list) {
        this.list = list;
    }

    public void setPromotions(Promotions promotions) {
        this.promotions = promotions;
    }

    public Promotions getPromotions() {
        return promotions;
    }
}
