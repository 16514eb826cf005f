/*
 * A named group of BookInfo objects. books stays null until set, so a bag never filled differs
 * from one set to an empty list.
 */
package com.tallatix.android.model.json;

import com.tallatix.android.model.BookInfo;
import java.util.List;

public class Bookbag {
    private String name;
    private List<BookInfo> books;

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
