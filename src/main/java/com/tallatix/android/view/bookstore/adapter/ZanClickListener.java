/*
 * Handles a tap on a comment's like icon: it ignores taps within 300 ms of the last accepted one,
 * then flips the like state and count locally, sends the new state and redraws.
 */
package com.tallatix.android.view.bookstore.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.json.CommentInfo;

@NBSInstrumented
class ZanClickListener implements View.OnClickListener {

    final CommentAdapter adapter;
    final CommentAdapter.CommentViewHolder holder;
    final CommentInfo comment;

    ZanClickListener(CommentAdapter adapter, CommentAdapter.CommentViewHolder holder, CommentInfo comment) {
        this.adapter = adapter;
        this.holder = holder;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v,this);
        // lastClickTime lives on the adapter, so the window spans all rows: after an accepted tap
        // at 1000 ms, a tap at 1200 ms is ignored and one at 1350 ms is accepted.
        long currentClickTime = ToolUtils.getNowMillis();
        // 300毫秒内的重复点击不处理
        if(currentClickTime - adapter.lastClickTime < 300) {
            // The trace exit runs on both return paths to match the enter call.
            NBSEventTraceEngine.onClickEventExit();
            return;
        }
        EventTracker.trackEvent("bookdetail_bookreview_like");
        adapter.lastClickTime = currentClickTime;
        // The icon's selected state chooses unlike (status 0, count minus 1) or like (status 1,
        // count plus 1).
        if (holder.zanIcon.isSelected()) {
            comment.setZanStatus(false);
            adapter.requestLikeStatus(comment.getCommentId(), 0, 0);
            comment.setZanCount(comment.getZanCount() - 1);
        } else {
            comment.setZanStatus(true);
            adapter.requestLikeStatus(comment.getCommentId(), 0, 1);
            comment.setZanCount(comment.getZanCount() + 1);
        }
        // Rebinding redraws the icon and count from the updated comment.
        adapter.notifyDataSetChanged();
        NBSEventTraceEngine.onClickEventExit();
    	
    }
}
