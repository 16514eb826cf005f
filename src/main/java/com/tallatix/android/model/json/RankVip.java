/*
 * Model for the VIP level privilege call: the constructor passes its path to the inherited setUrl,
 * and the parsed RankVipResult is kept in data.
 */
package com.tallatix.android.model.json;

import com.tallatix.android.model.json.result.RankVipResult;

public class RankVip extends BaseBeen {

    private RankVipResult data;
    public RankVip(){
        setUrl("/ci/user/vip/vipLevelPrivilege");
    }

    public RankVipResult getData() {
        return data;
    }

    public void setData(RankVipResult data) {
        this.data = data;
    }
}
