/*
 * Builds a ranking book list across pages: addList appends another result's books into this list,
 * and clear empties it.
 */
package com.tallatix.android.model.json.result;

import com.tallatix.android.model.json.RankingBeen;

import java.util.ArrayList;
import java.util.List;

public class RankingListResult {
    private boolean isEnd;
    /**
     * Starts as an empty ArrayList, so addList and clear work before any set. After
     * setBookList(null), both throw.
     */
    private List<RankingBeen> bookList = new ArrayList<>();

    public boolean isEnd() {
        return isEnd;
    }

    public void setEnd(boolean end) {
        isEnd = end;
    }

    public List<RankingBeen> getBookList() {
        return bookList;
    }

    public void setBookList(List<RankingBeen> bookList) {
        this.bookList = bookList;
    }

    /**
     * Appends in order without removing duplicates. A null argument throws NullPointerException.
     */
    public void addList(RankingListResult result) {
        this.bookList.addAll(result.bookList);
    }

    public void clear() {
        this.bookList.clear();
    }
}
