/*
 * Extends BaseBeen with a tip request: the constructor fixes its URL path, the caller sets book
 * id, tadou and comment, and data holds a TipAddResult.
 */
package com.tallatix.android.model.json;

import com.tallatix.android.model.json.result.TipAddResult;

public class TipAdd extends BaseBeen {
	public TipAdd() {
		// Set in the constructor, so every new instance carries this path before any of its fields
		// are filled.
		setUrl("/ci/tip/add");
	}

	private String book_id;

	private String tadou;

	private String comment;

	private TipAddResult data;

	public String getBook_id() {
		return book_id;
	}

	public void setBook_id(String book_id) {
		this.book_id = book_id;
	}

	public String getTadou() {
		return tadou;
	}

	public void setTadou(String tadou) {
		this.tadou = tadou;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public TipAddResult getData() {
		return data;
	}

	public void setData(TipAddResult data) {
		this.data = data;
	}
}
