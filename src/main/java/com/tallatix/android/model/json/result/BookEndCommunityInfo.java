/*
 * Holds a question, two counts kept as strings, and a link for a community block. Only the link
 * changes on read: getCommunityUrl passes the stored value through ToolUtils.withServerAddress on
 * every call, while setCommunityUrl stores it as given.
 */
package com.tallatix.android.model.json.result;

import com.tallatix.android.common.util.ToolUtils;

public class BookEndCommunityInfo {

	private String communityQuestion;
	/**
	 * Both counts are Strings, so they must be parsed before any numeric use.
	 */
	private String communityFollowCount;
	private String communityAnswerCount;
	private String communityUrl;

	public String getCommunityQuestion() {
		return communityQuestion;
	}

	public void setCommunityQuestion(String communityQuestion) {
		this.communityQuestion = communityQuestion;
	}

	public String getCommunityFollowCount() {
		return communityFollowCount;
	}

	public void setCommunityFollowCount(String communityFollowCount) {
		this.communityFollowCount = communityFollowCount;
	}

	public String getCommunityAnswerCount() {
		return communityAnswerCount;
	}

	public void setCommunityAnswerCount(String communityAnswerCount) {
		this.communityAnswerCount = communityAnswerCount;
	}

	public String getCommunityUrl() {
		return ToolUtils.withServerAddress(communityUrl);
	}

	public void setCommunityUrl(String communityUrl) {
		this.communityUrl = communityUrl;
	}

}
