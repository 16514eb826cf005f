/*
 * Watches the search box text. Every change clears the adapter's highlight keyword. An empty box
 * brings back the hot-word layout and hides the clear button, result list, empty, hint and status
 * views, while non-empty text only shows the clear button.
 */
package com.tallatix.android.view.bookstore.yutang;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 关键字行为监听，如果为空，关闭editbox right image
 */

class SearchTextWatcher implements TextWatcher {

    final YuTangSearchActivity activity;

    /**
     * Ctor
     */
    SearchTextWatcher(YuTangSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Cleared on every edit, so highlighting in the result rows is dropped as soon as the user
        // edits the query.
        activity.searchAdapter.setKeyword("");
        // A null or zero-length sequence both count as empty and restore the hot-word screen.
        if (s == null || s.length() == 0) {
            activity.clearButton.setVisibility(View.GONE);
            activity.hotWordLayout.setVisibility(View.VISIBLE);
            activity.refreshListView.setVisibility(View.GONE);
            activity.emptyView.setVisibility(View.GONE);
            activity.resultHintView.setVisibility(View.GONE);
            activity.statusView.setVisibility(View.GONE);
        }
        else
        {
            activity.clearButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
