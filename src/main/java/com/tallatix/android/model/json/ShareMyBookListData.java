/*
 * Holds one page of selected BookEndRelatedBooksInfo entries together with a flag telling whether
 * another page follows.
 */
package com.tallatix.android.model.json;

import com.tallatix.android.model.json.result.BookEndRelatedBooksInfo;

import java.util.List;

public class ShareMyBookListData {
	
	private List<BookEndRelatedBooksInfo> selectedBooks;
	/**
	 * Defaults to false, so an unset flag reads as the last page.
	 */
	private boolean hasNextPage;
	public List<BookEndRelatedBooksInfo> getSelectedBooks() {
		return selectedBooks;
	}
	public void setSelectedBooks(List<BookEndRelatedBooksInfo> selectedBooks) {
		this.selectedBooks = selectedBooks;
	}
	public boolean isHasNextPage() {
		return hasNextPage;
	}
	public void setHasNextPage(boolean hasNextPage) {
		this.hasNextPage = hasNextPage;
	}
	

}
