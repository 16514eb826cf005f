/*
 * Extends BaseBeen with an ArrayList of TagListView.Tag search suggestions; getter and setter both
 * use the concrete ArrayList type.
 */
package com.tallatix.android.model.json;

import com.tallatix.android.view.customControls.TagListView;

import java.util.ArrayList;

public class SearchTips extends BaseBeen {
	/**
	 * 搜索提示
	 */
	private ArrayList<TagListView.Tag> searchLeno;

	public ArrayList<TagListView.Tag> getSearchLeno() {
		return searchLeno;
	}

	public void setSearchLeno(ArrayList<TagListView.Tag> searchLeno) {
		this.searchLeno = searchLeno;
	}

}
