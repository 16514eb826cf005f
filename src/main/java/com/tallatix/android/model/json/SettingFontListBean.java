/*
 * Holds a list of SettingFontModel entries and hands it out sorted: each getFontList call first
 * reorders the stored list in place, by charge flag and then by file length, and returns that same
 * list.
 */
package com.tallatix.android.model.json;

import com.tallatix.android.common.database.ormlite.table.SettingFontModel;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SettingFontListBean {
	private List<SettingFontModel> fontList;

	public List<SettingFontModel> getFontList() {
		// Sorting happens on every read and in place, so the list passed to setFontList is
		// reordered too; it must be non-null and modifiable, or Collections.sort throws.
		sort();
		return fontList;
	}

	public void setFontList(List<SettingFontModel> fontList) {
		this.fontList = fontList;
	}
	public void sort(){
		Collections.sort(fontList, new Comparator<SettingFontModel>() {

			// Orders by getIsCharged ascending, then getFileLength ascending: models (charged 0,
			// length 10) and (0, 20) give -1, and (1, 5) against (0, 50) gives 1.
			@Override
			public int compare(SettingFontModel fontModel1, SettingFontModel fontModel2) {
				if(fontModel1.getIsCharged() > fontModel2.getIsCharged()){
					return 1;
				}
				if(fontModel1.getIsCharged() == fontModel2.getIsCharged()){
					if(fontModel1.getFileLength() > fontModel2.getFileLength()){
						return 1;
					}else if(fontModel1.getFileLength() == fontModel2.getFileLength()){
						return 0;
					}
				}
					// Reached when the first model is less charged, or equally charged with a
					// shorter file, so it sorts first.
					return -1;
			}
		});
	}
}
