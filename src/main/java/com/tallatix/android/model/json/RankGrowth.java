/*
 * Model for the user's growth level call: the constructor passes its path to setUrl, and the
 * result sits in data.
 */
package com.tallatix.android.model.json;

public class RankGrowth extends BaseBeen{
    private RankGrowthData data;

    public RankGrowth(){
        setUrl("/ci/user/growth/my/level");
    }

    public RankGrowthData getData() {
        return data;
    }

    public void setData(RankGrowthData data) {
        this.data = data;
    }
}
