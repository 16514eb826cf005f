/*
 * Starts an asynchronous font list request through FontApi; the result arrives in
 * FontListCallback, which reads this object's package-visible listener field.
 */
package com.tallatix.android.view.reader.data;

import com.tallatix.android.common.download.LoginPromptHelper;
import com.tallatix.android.common.http.api.FontApi;
import com.tallatix.android.model.json.BaseBeen;
import com.tallatix.android.view.bookstore.category.CategoryListener;

public class FontListLoader extends BaseBeen {
	CategoryListener listener;

	public FontListLoader(CategoryListener listener) {
		this.listener = listener;
	}

	/**
	 * Returns at once; the listener is called later from the callback.
	 */
	public void loadFontList() {
		new LoginPromptHelper().buildRequest(null)
				.create(FontApi.class)
				.fetchFontList()
				.enqueue(new FontListCallback(this));
	}
}
