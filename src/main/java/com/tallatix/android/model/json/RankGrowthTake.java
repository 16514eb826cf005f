/*
 * Bean sending a level and receiving the granted reward, which reuses the gift exchange result
 * type. level is an Integer, so it may be null.
 */
package com.tallatix.android.model.json;

import com.tallatix.android.model.json.result.ExchangeGiftResult;

public class RankGrowthTake extends BaseBeen {
    private Integer level;
    private ExchangeGiftResult data;

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public ExchangeGiftResult getData() {
        return data;
    }

    public void setData(ExchangeGiftResult data) {
        this.data = data;
    }
}
