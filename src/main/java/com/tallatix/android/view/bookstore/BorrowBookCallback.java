/*
 * Keeps the interface, book id and callback name given at construction in final fields; callBack
 * hands back its argument as is, without casting or checking it, so null or a non-Boolean value
 * passes through unchanged.
 */
package com.tallatix.android.view.bookstore;

import com.tallatix.android.model.CallBackInterface;

/**
 * Outcome of TaduNativeInterface.borrowBook. The borrow request has already updated the shelf and
 * shown its message, so the outcome (true when borrowed) is only handed back.
 */
class BorrowBookCallback implements CallBackInterface {
    final TaduNativeInterface nativeInterface;
    final String bookId;
    final String callback;

    BorrowBookCallback(TaduNativeInterface nativeInterface, String bookId, String callback) {
        this.nativeInterface = nativeInterface;
        this.bookId = bookId;
        this.callback = callback;
    }

    @Override
    public Object callBack(Object borrowed) {
        return borrowed;
    }
}
