/*
 * Holds two long score counts and a date kept as an unparsed string, each behind plain accessors.
 */
package com.tallatix.android.model.json.result;

public class CreditsDetailResult {
    /**
     * Both longs start at 0 and the date at null, so an absent score cannot be told apart from a
     * real zero.
     */
    private long usablesocre;
    private long expiringscore;
    private String expiringDate;

    public long getUsablesocre() {
        return usablesocre;
    }

    public void setUsablesocre(long usablesocre) {
        this.usablesocre = usablesocre;
    }

    public long getExpiringscore() {
        return expiringscore;
    }

    public void setExpiringscore(long expiringscore) {
        this.expiringscore = expiringscore;
    }

    public String getExpiringDate() {
        return expiringDate;
    }

    public void setExpiringDate(String expiringDate) {
        this.expiringDate = expiringDate;
    }
}
