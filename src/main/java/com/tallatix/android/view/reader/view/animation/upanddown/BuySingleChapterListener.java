/*
 * Handles a tap on a single-chapter purchase control for the tapped line's chapter. After
 * recording an analytics event, it sends a chapter whose login state is 0 to the login tip screen.
 * Otherwise it starts an account request for the book: the handler-based one that reports to the
 * adapter's handler, or, when singleBuy is false, the secondary one that also carries the chapter
 * id and the book's auto-pay flag.
 */
package com.tallatix.android.view.reader.view.animation.upanddown;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.task2.AccountTasks;
import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.view.account.LoginTipActivity;
import com.tallatix.android.view.reader.BookActivity;

@NBSInstrumented
class BuySingleChapterListener implements View.OnClickListener {

    final ChapterAdapter owner;

    final Line line;

    /**
     * Chooses between the two account requests in onClick; PurchaseCallback reads it too.
     */
    final boolean singleBuy;

    BuySingleChapterListener(ChapterAdapter owner, Line line, boolean singleBuy) {
        this.owner = owner;
        this.line = line;
        this.singleBuy = singleBuy;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        EventTracker.trackEvent("Purchasechapter_singlechapter_buy");

        // The null check comes first because comparing with 0 unboxes the value, which would throw
        // on null.
        if(line.getChapter().getLoginState() != null && line.getChapter().getLoginState() == 0) {
            Intent intent = new Intent(owner.context, LoginTipActivity.class);
            owner.context.startActivity(intent);
        } else if (singleBuy) {
            // The adapter's context must be a BookActivity for either request, or the cast throws.
            new AccountTasks().fetchDataWithHandler((BookActivity) owner.context, owner.getBookInfo().getBookId(), owner.handler);
        } else {
            new AccountTasks().fetchDataWithSecondary((BookActivity) owner.context, owner.getBookInfo().getBookId(),
                    line.getChapter().getChapterId(), PreferenceUtils.getAutoPayFlag(owner.getBookInfo().getBookId()),
                    false, true, null);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
