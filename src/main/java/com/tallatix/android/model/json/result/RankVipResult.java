/*
 * Pairs a description link string with the list of per-level VIP entries, each a
 * RankVipResultInfo.
 */
package com.tallatix.android.model.json.result;

import java.util.List;

public class RankVipResult {
    //vip等级跳转说明URL
    private String vipdesc;

    //对应每阶信息的列表
    private List<RankVipResultInfo> data;

    public String getVipdesc() {
        return vipdesc;
    }

    public void setVipdesc(String vipdesc) {
        this.vipdesc = vipdesc;
    }

    /**
     * Null until it is set, and returned without copying.
     */
    public List<RankVipResultInfo> getData() {
        return data;
    }

    public void setData(List<RankVipResultInfo> data) {
        this.data = data;
    }
}
