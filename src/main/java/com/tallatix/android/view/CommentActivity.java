/*
 * Lets the user type a comment or a reply, and hands the outcome back to the opener through a
 * callback kept in ApplicationData's callbacks map. Both inner callback classes forward their
 * result to deliver.
 */
package com.tallatix.android.view;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.fenshu.R;

/**
 * Writes a comment on a book (extra "type" 0) or a reply to the comment "comment_id" (type 2).
 * When it is posted, the opener's callback, kept under the "callbackkey" extra, hears of it.
 */
public class CommentActivity extends BaseActivity {

    EditText commentInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        commentInput = (EditText) findViewById(R.id.comment_input);
        ((TextView) findViewById(R.id.comment_title)).setText(
                getIntent().getIntExtra("type", 0) == 2 ? R.string.comment_reply_title : R.string.comment_add_title);
        findViewById(R.id.comment_back).setOnClickListener(new CommentBackListener(this));
        findViewById(R.id.comment_submit).setOnClickListener(new CommentSubmitListener(this));
    }

    /** Hands the result to the opener's callback; a posted comment also closes the screen. */
    private void deliver(Object result) {
        // A missing "callbackkey" extra falls back to 0, so the lookup then uses key 0. The stored
        // callback may be absent, which is why it is checked for null before use.
        CallBackInterface callback = ApplicationData.instance.callbacks.get(getIntent().getLongExtra("callbackkey", 0));
        if (result == null) {
            // The entry is removed before the callback runs, so each stored callback is reached at
            // most once through this path. A non-null result leaves both the map entry and the
            // screen as they are.
            ApplicationData.instance.callbacks.remove(getIntent().getLongExtra("callbackkey", 0));
            if (callback != null) {
                callback.callBack(null);
            }
            finish();
        }
    }

    /**
     * Both callback classes pass their argument to deliver unchanged and return null, so the
     * submit and reply paths end the same way.
     */
    class CommentSubmitCallback implements CallBackInterface {
        @Override
        public Object callBack(Object obj) {
            deliver(obj);
            return null;
        }
    }

    class CommentReplyCallback implements CallBackInterface {
        @Override
        public Object callBack(Object obj) {
            deliver(obj);
            return null;
        }
    }
}
