/*
 * Holds the content of a book's end page. First-level data is the closing sentence, a tip URL, the
 * author's comment on the book and the hot community comments. Second-level data is the author's
 * other books, similar books, related recommendations and a next-page flag. Every accessor stores
 * or returns its field unchanged except the tip URL getter, which passes the value through
 * ToolUtils on the way out.
 */
package com.tallatix.android.model.json;

import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.json.result.BookEndCommentInfo;
import com.tallatix.android.model.json.result.BookEndCommunityInfo;
import com.tallatix.android.model.json.result.BookEndPageBooksInfo;
import com.tallatix.android.model.json.result.BookEndRelatedBooksInfo;

import java.util.List;

public class BookEndPageData {

    // 一级界面需要的数据

    private String endPageWords; // 书评没有生成时的第一整句话（由3部分组成）

    private String tipUrl;

    private BookEndCommentInfo commentInfo; // 作者对本书书评

    private List<BookEndCommunityInfo> communityInfo; // 社区热评

    // 二级界面需要的数据

    private List<BookEndPageBooksInfo> authorOtherBooks; // 作者其它书籍

    private List<BookEndPageBooksInfo> similarBooks; // 同类更多

    private List<BookEndRelatedBooksInfo> relatedBooksList; // 相关推荐

    /**
     * A primitive flag that is false until set; it sits with the second-level lists but is not
     * derived from their contents.
     */
    private boolean hasNextPage;

    public String getEndPageWords() {
        return endPageWords;
    }

    public void setEndPageWords(String endPageWords) {
        this.endPageWords = endPageWords;
    }

    public String getTipUrl() {
        // Returns the stored tipUrl run through ToolUtils.withServerAddressIfNeeded, not the raw
        // field, so the value read here can differ from the one given to setTipUrl, which stores
        // its argument as is.
        return ToolUtils.withServerAddressIfNeeded(tipUrl);
    }

    public void setTipUrl(String tipUrl) {
        this.tipUrl = tipUrl;
    }

    public BookEndCommentInfo getCommentInfo() {
        return commentInfo;
    }

    public void setCommentInfo(BookEndCommentInfo commentInfo) {
        this.commentInfo = commentInfo;
    }

    public List<BookEndCommunityInfo> getCommunityInfo() {
        return communityInfo;
    }

    public void setCommunityInfo(List<BookEndCommunityInfo> communityInfo) {
        this.communityInfo = communityInfo;
    }

    public List<BookEndPageBooksInfo> getAuthorOtherBooks() {
        return authorOtherBooks;
    }

    public void setAuthorOtherBooks(List<BookEndPageBooksInfo> authorOtherBooks) {
        this.authorOtherBooks = authorOtherBooks;
    }

    public List<BookEndPageBooksInfo> getSimilarBooks() {
        return similarBooks;
    }

    public void setSimilarBooks(List<BookEndPageBooksInfo> similarBooks) {
        this.similarBooks = similarBooks;
    }

    public List<BookEndRelatedBooksInfo> getRelatedBooksList() {
        return relatedBooksList;
    }

    public void setRelatedBooksList(List<BookEndRelatedBooksInfo> relatedBooksList) {
        this.relatedBooksList = relatedBooksList;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }
}
