/*
 * Wraps one list of category books, which stays null when the answer omits bookList.
 */
package com.tallatix.android.model.json.result;

import com.tallatix.android.model.json.CategoryBookBean;
import java.util.List;

public class CategoryListData {
    private List<CategoryBookBean> bookList;

    public List<CategoryBookBean> getBookList() {
        return bookList;
    }

    public void setBookList(List<CategoryBookBean> bookList) {
        this.bookList = bookList;
    }
}
