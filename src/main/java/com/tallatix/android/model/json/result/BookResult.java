/*
 * Holds one page of book search results plus a hot-search list, and serves items by position
 * through getCount and getItem. rowCount decides which list is served: above 0 it is the search
 * results, otherwise the hot-search list. addAll appends a later page's results and paging state.
 * reset replaces everything with another result's contents, and clear empties both lists in place.
 */
package com.tallatix.android.model.json.result;

import android.text.TextUtils;

import com.tallatix.android.common.util.ToolUtils;

import java.util.ArrayList;

public class BookResult {
	int type;
	int rowCount;
	int nextPageNum;
	boolean hasNextPage;
	/**
	 * Both lists start empty rather than null, so getCount, getItem and reset can use them
	 * directly unless a setter stores null.
	 */
	ArrayList<SearchBookInfo> bookList = new ArrayList<SearchBookInfo>();
	ArrayList<SearchBookInfo> hotSearchBookList = new ArrayList<SearchBookInfo>();
	
	
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getRowCount() {
		return rowCount;
	}

	public void setRowCount(int rowCount) {
		this.rowCount = rowCount;
	}

	public int getNextPageNum() {
		return nextPageNum;
	}

	public void setNextPageNum(int nextPageNum) {
		this.nextPageNum = nextPageNum;
	}

	public boolean isHasNextPage() {
		return hasNextPage;
	}

	public void setHasNextPage(boolean hasNextPage) {
		this.hasNextPage = hasNextPage;
	}

	public ArrayList<SearchBookInfo> getBookList() {
		return bookList;
	}

	public void setBookList(ArrayList<SearchBookInfo> bookList) {
		this.bookList = bookList;
	}

	public ArrayList<SearchBookInfo> getHotSearchBookList() {
		return hotSearchBookList;
	}

	public void setHotSearchBookList(
			ArrayList<SearchBookInfo> hotSearchBookList) {
		this.hotSearchBookList = hotSearchBookList;
	}

	public boolean isHaseMatch(){
		return rowCount > 0;
	}
	
	// With no match, the hot search list is shown instead
	public int getCount() {
		// Example: rowCount 0 with 5 hot-search books gives 5, even if bookList also holds
		// entries.
		return isHaseMatch() ? bookList.size() : hotSearchBookList.size();
	}

	public SearchBookInfo getItem(int position) {
		// Uses the same rowCount test as getCount, so positions must come from getCount. An index
		// at or past the chosen list's size throws IndexOutOfBoundsException.
		return isHaseMatch() ? bookList.get(position) : hotSearchBookList.get(position);
	}
	
	public void clear(){
		if(!ToolUtils.isListEmpty(bookList))
			bookList.clear();
		if(!ToolUtils.isListEmpty(hotSearchBookList))
			hotSearchBookList.clear();
	}
	
	/**
	 * Copies only the paging fields and appends to bookList. type, rowCount and the hot-search
	 * list keep their current values, so a page added this way does not change which list getCount
	 * uses.
	 */
	public void addAll(BookResult bookResult){
		nextPageNum = bookResult.nextPageNum;
		hasNextPage = bookResult.hasNextPage;
		if(bookList!= null)
			bookList.addAll(bookResult.getBookList());
	}
	
	/**
	 * Clears and refills this object's own lists rather than taking the other object's lists, so
	 * references already held to these lists stay valid.
	 */
	public void reset(BookResult bookResult){
		type = bookResult.type;
		rowCount = bookResult.rowCount;
		nextPageNum = bookResult.nextPageNum;
		hasNextPage = bookResult.hasNextPage;
		bookList.clear();
		bookList.addAll(bookResult.bookList);
		hotSearchBookList.clear();
		hotSearchBookList.addAll(bookResult.hotSearchBookList);
	}
	
	public static class SearchBookInfo {
		String bookId;
		String name;
		String author;
		String description;
		String picUrl;
		String countOfChars;
		String categoryName;
		String categoryNextName;
		String pop;
		String bookDetailUrl;
		
		
		public String getBookDetailUrl() {
			return bookDetailUrl;
		}

		public void setBookDetailUrl(String bookDetailUrl) {
			this.bookDetailUrl = bookDetailUrl;
		}

		public String getPop() {
			return pop;
		}

		public void setPop(String pop) {
			this.pop = pop;
		}

		public String getCategoryName() {
			return categoryName;
		}

		public void setCategoryName(String categoryName) {
			this.categoryName = categoryName;
		}

		public String getCategoryNextName() {
			return categoryNextName;
		}

		public void setCategoryNextName(String categoryNextName) {
			this.categoryNextName = categoryNextName;
		}

		public String getCountOfChars() {
			return countOfChars;
		}

		public void setCountOfChars(String countOfChars) {
			this.countOfChars = countOfChars;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getPicUrl() {
			return picUrl;
		}

		public void setPicUrl(String picUrl) {
			this.picUrl = picUrl;
		}

		public String getAuthor() {
			// Prepends a fixed label to the stored author on every read; setAuthor stores the bare
			// name.
			return "\u4f5c\u8005\uff1a" + author;
		}

		public void setAuthor(String author) {
			this.author = author;
		}

		public String getBookId() {
			return bookId;
		}

		public void setBookId(String bookId) {
			this.bookId = bookId;
		}

		public String getDescription() {
			// An empty or null description comes back unchanged. Otherwise all whitespace is
			// removed, so " a b\n c " becomes "abc".
			if (TextUtils.isEmpty(description))
				return description;
			return description.trim().replaceAll("\\s+", "");
		}

		public void setDescription(String description) {
			this.description = description;
		}
	}
}
