/*
 * Carries the chapter entries returned by a batch payment, as a list of
 * BatchDownloadListResultInfo with a plain getter and setter.
 */
package com.tallatix.android.model.json.result;

import java.util.List;

public class BatchDownloadPayResult {

	private List<BatchDownloadListResultInfo> chapters;


	public List<BatchDownloadListResultInfo> getChapters() {
		return chapters;
	}

	public void setChapters(List<BatchDownloadListResultInfo> chapters) {
		this.chapters = chapters;
	}

}
