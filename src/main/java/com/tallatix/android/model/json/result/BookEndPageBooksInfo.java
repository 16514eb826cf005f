/*
 * One book offered on the end-of-book page, with its id, name, author, cover url, description,
 * category, size and reading rate, all stored as strings just as received.
 */
package com.tallatix.android.model.json.result;

public class BookEndPageBooksInfo {
    /**
     * bookId is the only identifier, and two entries with the same id are not merged here.
     */
    private String bookId;
    private String name;
    private String author;
    private String picUrl;
    private String description;
    private String category;
    /**
     * numOfChars is text, so the count keeps whatever formatting the server used and is never
     * summed or compared numerically here.
     */
    private String numOfChars;
    /**
     * readingRate is text too, and no range or unit is enforced on it.
     */
    private String readingRate;

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getNumOfChars() {
        return numOfChars;
    }

    public void setNumOfChars(String numOfChars) {
        this.numOfChars = numOfChars;
    }

    public String getReadingRate() {
        return readingRate;
    }

    public void setReadingRate(String readingRate) {
        this.readingRate = readingRate;
    }
}
