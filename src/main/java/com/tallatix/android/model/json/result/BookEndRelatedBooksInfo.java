/*
 * A related book list for the end of a book: title, cover image, recommendation text, a detail
 * link and two counts.
 */
package com.tallatix.android.model.json.result;

public class BookEndRelatedBooksInfo {
    private String title;
    private String coverImage;
    private String recommendation;
    /**
     * detailUrl is stored as received; nothing here checks that it is a well-formed link.
     */
    private String detailUrl;
    /**
     * bookCount and favoritesCount are ints that read 0 when omitted, so a 0 may mean none or
     * missing.
     */
    private int bookCount;
    private int favoritesCount;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public String getRecommendation() {
        return recommendation;
    }

    public void setRecommendation(String recommendation) {
        this.recommendation = recommendation;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public int getBookCount() {
        return bookCount;
    }

    public void setBookCount(int bookCount) {
        this.bookCount = bookCount;
    }

    public int getFavoritesCount() {
        return favoritesCount;
    }

    public void setFavoritesCount(int favoritesCount) {
        this.favoritesCount = favoritesCount;
    }
}
