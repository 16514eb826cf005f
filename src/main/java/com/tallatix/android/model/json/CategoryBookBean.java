/*
 * One book in a category list: id, title, authors, intro, cover address, character count, reading
 * rate, and second and third categories, all Strings. isAuthorsEmpty is the only derived check.
 */
package com.tallatix.android.model.json;

import android.text.TextUtils;

public class CategoryBookBean {
    private String bookId;
    private String title;
    private String authors;
    private String intro;
    private String coverImage;
    /**
     * numOfChars and readingRate are text, not numbers, so any arithmetic or sorting on them needs
     * parsing first.
     */
    private String numOfChars;
    private String readingRate;
    private String secondCategory;
    private String thirdCategory;

    /**
     * Uses TextUtils.isEmpty, so the result is true for both null and "". It is false for anything
     * else, even a string of spaces.
     */
    public boolean isAuthorsEmpty() {
        return TextUtils.isEmpty(authors);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthors() {
        return authors;
    }

    public void setAuthors(String authors) {
        this.authors = authors;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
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

    public String getSecondCategory() {
        return secondCategory;
    }

    public void setSecondCategory(String secondCategory) {
        this.secondCategory = secondCategory;
    }

    public String getThirdCategory() {
        return thirdCategory;
    }

    public void setThirdCategory(String thirdCategory) {
        this.thirdCategory = thirdCategory;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }
}
