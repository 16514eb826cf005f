package com.tallatix.android.view.bookstore;

import android.graphics.Color;

import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.CallBackInterface;

/**
 * Marks the shelf button as already on the shelf when the callback gets a BookInfo.
 */
class ShelfStatusCallBack implements CallBackInterface {
    final BookInfoActivity activity;

    ShelfStatusCallBack(BookInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object callBack(Object obj) {
        // Any argument that is not a BookInfo, including null, leaves the button unchanged; the
        // callback always returns null.
        if (obj instanceof BookInfo && (BookInfo) obj != null) {
            activity.addToShelfView.setText("已在书架");
            activity.addToShelfView.setTextColor(Color.parseColor("#80f04545"));
        }
        return null;
    }
}
