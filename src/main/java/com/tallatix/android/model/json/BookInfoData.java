/*
 * Holds the data for a book's detail page. First-level data is the book detail and its comment
 * list. Second-level data is the author's other books, similar books, related recommendations and
 * a next-page flag, plus a level flag, a binding flag and an int whole-book marker. Each accessor
 * stores or returns its field unchanged; lists are handed over by reference, not copied.
 */
package com.tallatix.android.model.json;

import com.tallatix.android.model.json.result.BookEndPageBooksInfo;
import com.tallatix.android.model.json.result.BookEndRelatedBooksInfo;
import com.tallatix.android.model.json.result.BookInfoDetail;

import java.util.List;

/**
 * 详情页数据类型
 */
public class BookInfoData{

    // 一级界面需要的数据

    private BookInfoDetail bookInfo;

    /**
     * A list of CommentInfo entries, whose head image paths go through ToolUtils only when read.
     */
    private  List<CommentInfo> commentList;

    // 二级界面需要的数据

    private List<BookEndPageBooksInfo> authorOtherBooks; // 作者其它书籍

    private List<BookEndPageBooksInfo> similarBooks; // 同类更多

    private List<BookEndRelatedBooksInfo> relatedBooksList; // 相关推荐

    private boolean hasNextPage;

    /**
     * A boolean despite its name, read through isLevel; it is false until set.
     */
    private boolean level;
    //是否已绑定书城关注
    private boolean binding;
    /**
     * Kept as an int rather than a boolean, so callers compare it with a number; it is 0 until
     * set.
     */
    private int isOnlyWhole;
    public BookInfoDetail getBookInfo() {
        return bookInfo;
    }
    public void setBookInfo(BookInfoDetail bookInfo) {
        this.bookInfo = bookInfo;
    }
    public List<CommentInfo> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<CommentInfo> commentList) { this.commentList = commentList; }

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

    public boolean isLevel() {
        return level;
    }

    public void setLevel(boolean level) {
        this.level = level;
    }

    public boolean isBinding() {
        return binding;
    }

    public void setBinding(boolean binding) {
        this.binding = binding;
    }

    public int getIsOnlyWhole() {
        return isOnlyWhole;
    }

    public void setIsOnlyWhole(int isOnlyWhole) {
        this.isOnlyWhole = isOnlyWhole;
    }
}
