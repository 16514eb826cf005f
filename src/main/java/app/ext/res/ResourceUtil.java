/*
 * Turns a tag into text: a String is returned as is, an Integer is looked up as a string resource,
 * anything else gives null. The context-free variants use the Context stored in GlobalStore under
 * "app".
 */
package app.ext.res;

import android.content.Context;
import android.content.res.Resources;

import app.ext.store.GlobalStore;

public class ResourceUtil {
	/** 参数可是资源或多国语言字符串ID **/
	public static String resolveText(Context context, Object tag) {
		return tag instanceof String ? (String) tag
				: tag instanceof Integer ? context.getString((Integer) tag)
						: null;
	}

	public static Context getAppContext() {
		return GlobalStore.fetch("app");
	}

	/** 参数可是资源或多国语言字符串ID **/
	public static String resolveText(Object tag) {
		return resolveText(getAppContext(), tag);
	}

	/** 获得所有资源 **/
	public static Resources getAppResources() {
		return getAppContext().getResources();
	}
}
