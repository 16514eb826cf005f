/*
 * Extends BaseBeen with two strings for one hot search entry, the word to highlight and the hot
 * keyword, both null until set.
 */
package com.tallatix.android.model.json;

public class SearchHotTips extends BaseBeen {
	/**
	 * 热点搜索文字
	 */
	private String highlightWord;
	/**
	 * 热点搜索关键字
	 */
	private String hotWord;

	public String getHighlightWord() {
		return highlightWord;
	}

	public void setHighlightWord(String highlightWord) {
		this.highlightWord = highlightWord;
	}

	public String getHotWord() {
		return hotWord;
	}

	public void setHotWord(String hotWord) {
		this.hotWord = hotWord;
	}

}
