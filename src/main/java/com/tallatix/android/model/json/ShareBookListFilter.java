/*
 * Wraps a list of ShareBookListFilterBean categories, which is null until setCategoryList stores
 * it.
 */
package com.tallatix.android.model.json;

import java.util.List;

public class ShareBookListFilter {
	private List<ShareBookListFilterBean> categoryList;

	public List<ShareBookListFilterBean> getCategoryList() {
		return categoryList;
	}

	public void setCategoryList(List<ShareBookListFilterBean> categoryList) {
		this.categoryList = categoryList;
	}
}
