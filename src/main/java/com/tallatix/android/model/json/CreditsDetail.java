/*
 * Request and response model for the user's points detail. The constructor passes the user-score
 * path to setUrl, the dadian string goes with the request, and the parsed result is kept in data.
 */
package com.tallatix.android.model.json;

import com.tallatix.android.model.json.result.CreditsDetailResult;

/**
 * 积分详情接口
 */

public class CreditsDetail extends BaseBeen {
    private String dadian;
    private CreditsDetailResult data;

    public CreditsDetail() {
        setUrl("/ci/exchange/userScore");
    }

    public String getDadian() {
        return dadian;
    }

    public void setDadian(String dadian) {
        this.dadian = dadian;
    }

    public CreditsDetailResult getData() {
        return data;
    }

    public void setData(CreditsDetailResult data) {
        this.data = data;
    }
}
