/*
 * The reward from a check-in: taquan, score and growth amounts, a name, and any books granted.
 */
package com.tallatix.android.model.json.result;

import com.tallatix.android.model.BookInfo;
import java.util.List;

public class CheckInGiftResult {
    /**
     * The amounts are ints that read 0 when the answer leaves them out.
     */
    private int taquan;
    private int score;
    private int growth;
    private String name;
    /**
     * May be null when no books come back; the setter stores the list, not a copy.
     */
    private List<BookInfo> books;

    public int getTaquan() {
        return taquan;
    }

    public void setTaquan(int taquan) {
        this.taquan = taquan;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getGrowth() {
        return growth;
    }

    public void setGrowth(int growth) {
        this.growth = growth;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<BookInfo> getBooks() {
        return books;
    }

    public void setBooks(List<BookInfo> books) {
        this.books = books;
    }
}
