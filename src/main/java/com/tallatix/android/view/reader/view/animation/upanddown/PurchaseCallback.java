/*
 * Handles the Boolean result of a purchase step for a BuySingleChapterListener. On true it repeats
 * that listener's account request: the handler-based one when singleBuy is set, otherwise the
 * secondary one with the chapter id, the auto-pay flag and a NoopCallback. Null or false does
 * nothing, and null is always returned.
 */
package com.tallatix.android.view.reader.view.animation.upanddown;

import com.tallatix.android.common.task2.AccountTasks;
import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.view.reader.BookActivity;

class PurchaseCallback implements CallBackInterface {

    final BuySingleChapterListener owner;

    PurchaseCallback(BuySingleChapterListener owner) {
        this.owner = owner;
    }

    @Override
    public Object callBack(Object obj) {
        if (obj == null) return null;

        // A non-null argument must be a Boolean, or this cast throws.
        if ((Boolean) obj) {
            if (owner.singleBuy) {
                new AccountTasks().fetchDataWithHandler((BookActivity) owner.owner.context,
                        owner.owner.getBookInfo().getBookId(), owner.owner.handler);
            } else {
                AccountTasks accountTasks = new AccountTasks();
                accountTasks.fetchDataWithSecondary((BookActivity) owner.owner.context,
                        owner.owner.getBookInfo().getBookId(),
                        owner.line.getChapter().getChapterId(),
                        PreferenceUtils.getAutoPayFlag(owner.owner.getBookInfo().getBookId()),
                        false,
                        true
                        , new NoopCallback(this));
            }
        }

        return null;
    }
}
