/*
 * Pairs a boolean flag with a filtered text string, both stored exactly as given.
 */
package com.tallatix.android.model.json.result;

public class TipAddResultInfo {
    //是否有敏感词
    private boolean haveBadWord;
    //过滤后描述
    private String filterComment;

    /**
     * The flag defaults to false, so a result that was never filled reads as having no flagged
     * words. filterComment stays null in that case.
     */
    public boolean isHaveBadWord() {
        return haveBadWord;
    }

    public void setHaveBadWord(boolean haveBadWord) {
        this.haveBadWord = haveBadWord;
    }

    public String getFilterComment() {
        return filterComment;
    }

    public void setFilterComment(String filterComment) {
        this.filterComment = filterComment;
    }
}
