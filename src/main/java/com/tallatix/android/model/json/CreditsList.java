/*
 * Request and reply bean for the credit records, built on BaseBeen.
 */
package com.tallatix.android.model.json;

import com.tallatix.android.model.json.result.CreditsListResult;

/**
 * One page of the user's credit records (page counts from 1).
 */
public class CreditsList extends BaseBeen {
    private int page;
    private CreditsListResult data;

    /**
     * Fixes the request path when the object is built. page stays 0 until setPage is called, so
     * set it before the request is made.
     */
    public CreditsList() {
        setUrl("/ci/exchange/scoreIncome");
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public CreditsListResult getData() {
        return data;
    }

    public void setData(CreditsListResult data) {
        this.data = data;
    }
}
