/*
 * Submit-button handler for the comment screen that validates the typed text and sends it as a new
 * comment or as a reply. The choice depends on the launching intent's extras, and results come
 * back through the activity's inner callbacks.
 */
package com.tallatix.android.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.task2.AccountTasks;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.fenshu.R;

@NBSInstrumented
class CommentSubmitListener implements View.OnClickListener {
   final CommentActivity activity;

   CommentSubmitListener(CommentActivity commentActivity) {
      this.activity = commentActivity;
   }

   @Override
   public void onClick(View v) {
      NBSEventTraceEngine.onClickEventEnter(v, this);
      String comment = this.activity.commentInput.getText().toString().trim();
      // The text is trimmed first, so input that is only whitespace counts as empty and shows a
      // toast instead of submitting.
      if(comment.length() == 0) {
         ToolUtils.showToast(this.activity.getString(R.string.comment_detail_add_null), true);
      } else if(this.activity.getIntent().hasExtra("bookId") && this.activity.getIntent().hasExtra("type")) {
         // Type 0 posts a comment on the book, type 2 posts a reply to the comment_id extra, and
         // any other value sends nothing.
         switch(this.activity.getIntent().getIntExtra("type", 0)) {
         case 0:
            (new AccountTasks()).submitComment(this.activity, this.activity.getIntent().getStringExtra("bookId"), comment, this.activity.new CommentSubmitCallback());
            break;
         default:
            break;
         case 2:
            (new AccountTasks()).submitReply(this.activity, this.activity.getIntent().getStringExtra("bookId"), this.activity.getIntent().getStringExtra("comment_id"), comment, this.activity.new CommentReplyCallback());
         }
      }

      NBSEventTraceEngine.onClickEventExit();
   }
}
