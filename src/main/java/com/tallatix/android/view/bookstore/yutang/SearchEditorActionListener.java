/*
 * Handles the keyboard's search action by running the activity's search and then hiding the soft
 * keyboard. Only that action is handled here.
 */
package com.tallatix.android.view.bookstore.yutang;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.tallatix.android.common.util.ToolUtils;

/**
 * 点击“搜索”
 *
 */

class SearchEditorActionListener implements TextView.OnEditorActionListener {

    final YuTangSearchActivity activity;

    /**
     * Ctor
     */
    SearchEditorActionListener(YuTangSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean done = false;
        if(actionId== EditorInfo.IME_ACTION_SEARCH){
            activity.search();
            ToolUtils.hideSoftInputFromFocus(activity);
            done = true;
        }
        // True only for the search action, which consumes it. Any other action returns false, so
        // the text view's default editor action handling still runs.
        return done;
    }
}
