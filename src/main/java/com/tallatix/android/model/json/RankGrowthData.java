/*
 * Wraps a single RankGrowthResult under the name growth; RankGrowth holds this object as its data.
 */
package com.tallatix.android.model.json;

import com.tallatix.android.model.json.result.RankGrowthResult;

public class RankGrowthData {
    private RankGrowthResult growth;

    public RankGrowthResult getGrowth() {
        return growth;
    }

    public void setGrowth(RankGrowthResult growth) {
        this.growth = growth;
    }
}
