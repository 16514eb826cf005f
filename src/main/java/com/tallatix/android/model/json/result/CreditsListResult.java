/*
 * Holds one page of score income entries plus an int flag about further pages, all stored as
 * given.
 */
package com.tallatix.android.model.json.result;

import java.util.List;

public class CreditsListResult {
    /**
     * Kept as a raw int. Nothing here maps it to true or false, so each caller decides how to read
     * it.
     */
    private int hasNext;
    private List<CreditsListResultInfo> userScoreIncomeList;

    public int getHasNext() {
        return hasNext;
    }

    public void setHasNext(int hasNext) {
        this.hasNext = hasNext;
    }

    public List<CreditsListResultInfo> getUserScoreIncomeList() {
        return userScoreIncomeList;
    }

    public void setUserScoreIncomeList(List<CreditsListResultInfo> userScoreIncomeList) {
        this.userScoreIncomeList = userScoreIncomeList;
    }
}
