/*
 * Request model for reporting errors in a chapter. The constructor passes the add-error path to
 * the inherited setUrl, and callers fill in the book ID, the chapter ID and the error types.
 */
package com.tallatix.android.model.json;

public class ChapterErrorBean extends BaseBeen {
    /**
     * bookid : 7253
     * bookpartid : 1072948
     * errorTypes : 1,2
     */
    private String bookid;
    private String bookpartid;
    /**
     * Several error type codes joined by commas in one string, as the sample shows.
     */
    private String errorTypes;

    public ChapterErrorBean(){
        setUrl("/ci/bookPartError/addError");
    }

    public String getBookid() {
        return bookid;
    }

    public void setBookid(String bookid) {
        this.bookid = bookid;
    }

    public String getBookpartid() {
        return bookpartid;
    }

    public void setBookpartid(String bookpartid) {
        this.bookpartid = bookpartid;
    }

    public String getErrorTypes() {
        return errorTypes;
    }

    public void setErrorTypes(String errorTypes) {
        this.errorTypes = errorTypes;
    }

}
