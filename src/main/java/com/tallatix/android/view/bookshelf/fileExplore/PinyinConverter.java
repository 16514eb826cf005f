/*
 * Converts text to an uppercase pinyin string without tones, using pinyin4j. Each character with a
 * reading is replaced by its first reading, and every other character is kept as it is.
 */
package com.tallatix.android.view.bookshelf.fileExplore;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinConverter {
	private HanyuPinyinOutputFormat format = null;

	public PinyinConverter() {
		format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
	}

	/**
	 * Returns the first reading of ch, or null when pinyin4j gives none or the format is rejected;
	 * for characters with several readings only the first is used.
	 */
	public String getFirstPinyin(char ch){
		String[] pinyins = null;
		try {
			pinyins = PinyinHelper.toHanyuPinyinStringArray(ch, format);
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			e.printStackTrace();
		}
		if(pinyins!=null && pinyins.length>0){
			return pinyins[0];
		}else{
			return null;
		}
	}

	/**
	 * Null input returns null and an empty string returns an empty string; readings are joined
	 * with no separator, so the readings of a two-character word run together.
	 */
	public String toPinyin(String src) {
		if (src == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < src.length(); i++) {
			String s = getFirstPinyin(src.charAt(i));
			if (s == null) {
				sb.append(src.charAt(i));
			} else {
				sb.append(s);
			}
		}
		return sb.toString();
	}
}
