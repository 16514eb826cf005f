/*
 * Model for the VIP growth call: the constructor passes its path to the inherited setUrl, and the
 * parsed RankVipFourValueResult is kept in data.
 */
package com.tallatix.android.model.json;

import com.tallatix.android.model.json.result.RankVipFourValueResult;

public class RankVipFourValue extends BaseBeen {
    private RankVipFourValueResult data;

    public RankVipFourValue(){
        setUrl("/ci/user/vip/vipGrowth");
    }

    public RankVipFourValueResult getData() {
        return data;
    }

    public void setData(RankVipFourValueResult data) {
        this.data = data;
    }
}
