/*
 * Receives loaded category data as an untyped Object, or an integer error code.
 */
package com.tallatix.android.view.bookstore.category;

public interface CategoryListener {
    void onLoaded(Object data);

    void onLoadedMore(Object data);

    void onError(int errCode);

}
