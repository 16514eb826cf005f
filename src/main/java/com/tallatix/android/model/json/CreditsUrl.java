/*
 * Model for the exchange URL call: the constructor passes its path to the inherited setUrl, and
 * the parsed CreditsUrlResult is kept in data.
 */
package com.tallatix.android.model.json;

import com.tallatix.android.model.json.result.CreditsUrlResult;

/**
 * /ci/exchange/url接口数据
 */

public class CreditsUrl extends BaseBeen {
    private CreditsUrlResult data;

    public CreditsUrl() {
        setUrl("/ci/exchange/url");
    }

    public CreditsUrlResult getData() {
        return data;
    }

    public void setData(CreditsUrlResult data) {
        this.data = data;
    }
}
