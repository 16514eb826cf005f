/*
 * Holds a domain string and two lists of YuTangNativeButton labels, one girl set and one boy set,
 * behind plain accessors.
 */
package com.tallatix.android.model.json.result;

import com.tallatix.android.model.YuTangNativeButton;

import java.util.List;

public class ChoiceHobbyResult {
    private String bookbarDomain;
    /**
     * Both lists start as null and are returned as stored. Callers must handle a missing list, and
     * any edit to a returned list changes this result.
     */
    private List<YuTangNativeButton> girlLabels;
    private List<YuTangNativeButton> boyLabels;


    public String getBookbarDomain() {
        return bookbarDomain;
    }

    public void setBookbarDomain(String bookbarDomain) {
        this.bookbarDomain = bookbarDomain;
    }

    public List<YuTangNativeButton> getGirlLabels() {
        return girlLabels;
    }

    public void setGirlLabels(List<YuTangNativeButton> girlLabels) {
        this.girlLabels = girlLabels;
    }

    public List<YuTangNativeButton> getBoyLabels() {
        return boyLabels;
    }

    public void setBoyLabels(List<YuTangNativeButton> boyLabels) {
        this.boyLabels = boyLabels;
    }
}
