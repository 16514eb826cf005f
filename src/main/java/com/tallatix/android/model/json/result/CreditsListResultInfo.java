/*
 * One credits entry: its source, when it came in and how many points. incomeDate and score stay
 * strings, with no date or number parsing here.
 */
package com.tallatix.android.model.json.result;

public class CreditsListResultInfo {
    private String source;
    private String incomeDate;
    private String score;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getIncomeDate() {
        return incomeDate;
    }

    public void setIncomeDate(String incomeDate) {
        this.incomeDate = incomeDate;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
