/*
 * A serializable record of one child comment: the commenter's avatar URL, name, time and text,
 * plus an attached ResponseInfo. Each field has a plain getter and setter, and every field starts
 * as null.
 */
package com.tallatix.android.model;

import java.io.Serializable;

public class BookCommentChildInfo implements Serializable{
	
	/**
	 * Keep this fixed so that instances serialized earlier still deserialize after the class
	 * changes.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * When this is set, its class must be serializable, or serializing this record throws
	 * NotSerializableException.
	 */
	private ResponseInfo responseInfo;
	
	private String childCommentHeadUrl;
	
	private String childCommentText;
	
	private String childCommentName;
	
	private String childCommentTime;

	
	public BookCommentChildInfo() {
		super();
	}

	public ResponseInfo getResponseInfo() {
		return responseInfo;
	}

	public void setResponseInfo(ResponseInfo responseInfo) {
		this.responseInfo = responseInfo;
	}
	
	public String getChildCommentText() {
		return childCommentText;
	}

	public void setChildCommentText(String ChildCommentText) {
		this.childCommentText = ChildCommentText;
	}

	public String getChildCommentHeadUrl() {
		return childCommentHeadUrl;
	}

	public void setChildCommentHeadUrl(String ChildCommentHeadUrl) {
		this.childCommentHeadUrl = ChildCommentHeadUrl;
	}

	public String getChildCommentName() {
		return childCommentName;
	}

	public void setChildCommentName(String ChildCommentName) {
		this.childCommentName = ChildCommentName;
	}

	public String getChildCommentTime() {
		return childCommentTime;
	}

	public void setChildCommentTime(String ChildCommentTime) {
		this.childCommentTime = ChildCommentTime;
	}
	
	
}
