/*
 * Reward granted by the gift exchange and growth level calls: amounts of tadou, taquan and score,
 * a name, and books.
 */
package com.tallatix.android.model.json.result;

import com.tallatix.android.model.BookInfo;
import java.util.List;

public class ExchangeGiftResult {
    /**
     * These are Integers, so a missing amount stays null rather than 0 as in CheckInGiftResult;
     * unboxing a null amount throws.
     */
    private Integer tadou;
    private Integer taquan;
    private Integer score;
    private String name;
    private List<BookInfo> books;

    public Integer getTadou() {
        return tadou;
    }

    public void setTadou(Integer tadou) {
        this.tadou = tadou;
    }

    public Integer getTaquan() {
        return taquan;
    }

    public void setTaquan(Integer taquan) {
        this.taquan = taquan;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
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
