/*
 * Resolves font names to Typeface objects, loading each named font once from a ".ttf" file under
 * the storage font folder and keeping it in a static map; any failure falls back to the system
 * sans-serif face.
 */
package com.tallatix.android.common.util;

import android.graphics.Typeface;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class FontCache {

	private static final Map<String, Object> typefaceCache = new HashMap<>();

	private static final Object nullMarker = new Object();

	/**
	 * 默认字体作为系统字体
	 * 
	 * @param typefaceName
	 *            字体名称
	 * @return
	 */
	public static Typeface getTypeface(String typefaceName) {
		// The name "default" bypasses both the file lookup and the cache.
		if (TextUtils.equals(typefaceName, "default")) {
			return Typeface.SANS_SERIF;
		}

		return loadTypeface(typefaceName);
	}

	/**
	 * 获得实际字体的Typeface对象
	 * 
	 * @param typefaceName
	 *            字体名称
	 * @return Typeface对象
	 */
	private static Typeface loadTypeface(String typefaceName) {
		Object typeface = typefaceCache.get(typefaceName);

		// nullMarker records a load that returned null, so that name is never retried; an
		// exception caches nothing, so the next call tries the file again. For example, the name
		// "kai" is read from getStoragePath() + FONT_DIR + "kai.ttf".
		if (typeface == null) {
			try {
				typeface = Typeface.createFromFile(ToolUtils.getStoragePath()
						+ PathConstants.FONT_DIR + typefaceName + ".ttf");
				typefaceCache.put(typefaceName,
						typeface == null ? nullMarker : typeface);
			} catch (Exception e) {
				return Typeface.SANS_SERIF;
			}
		}

		return typeface instanceof Typeface ? (Typeface) typeface
				: Typeface.SANS_SERIF;
	}
}
