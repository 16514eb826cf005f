/*
 * Sort order for FontDownloadManager.sortFontList: lower isCharged values first and, within equal
 * values, smaller files first.
 */
package com.tallatix.android.common.download2;

import com.tallatix.android.common.database.ormlite.table.SettingFontModel;

import java.util.Comparator;

/**
 * Orders fonts by isCharged first, then by file length.
 */
class SettingFontComparator implements Comparator<SettingFontModel> {

	final FontDownloadManager manager;

	SettingFontComparator(FontDownloadManager manager) {
		this.manager = manager;
	}

	/**
	 * Example: isCharged 0 against 1 gives -1 whatever the lengths; equal isCharged with lengths
	 * 200 and 100 gives 1.
	 */
	public int compareModels(SettingFontModel lhs, SettingFontModel rhs) {
		if (lhs.getIsCharged() > rhs.getIsCharged()) return 1;
		if (lhs.getIsCharged() < rhs.getIsCharged()) return -1;
		if (lhs.getIsCharged() == rhs.getIsCharged()) {
			if (lhs.getFileLength() > rhs.getFileLength()) return 1;
			if (lhs.getFileLength() < rhs.getFileLength()) return -1;
			if (lhs.getFileLength() == rhs.getFileLength()) return 0;
		}
		return -1;
	}

	@Override
	public int compare(SettingFontModel lhs, SettingFontModel rhs) {
		return compareModels(lhs, rhs);
	}
}
