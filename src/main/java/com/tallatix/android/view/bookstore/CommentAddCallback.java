/*
 * Handles the result of posting a book comment. On success it shows a toast, clears and hides the
 * comment input and closes the soft keyboard. On error it stops with a network toast when offline
 * and stays silent when there is no body. Otherwise it restores the returned text into the input
 * for code 142 and shows the server message or a fallback.
 */
package com.tallatix.android.view.bookstore;

import android.text.TextUtils;
import android.view.View;

import com.tallatix.android.common.download.RetrofitResultCallback;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.result.CommentAddData;
import com.tallatix.fenshu.R;

class CommentAddCallback extends RetrofitResultCallback<CommentAddData> {
    final BookInfoActivity activity;

    CommentAddCallback(BookInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(RetrofitResult<CommentAddData> result) {
        ToolUtils.showToast("评论成功", false);
        activity.commentInput.setText("");
        activity.commentInputLayout.setVisibility(View.GONE);
        ToolUtils.hideSoftInput(activity, activity.commentInput);
    }

    @Override
    public void onError(Throwable error, retrofit2.Response<RetrofitResult<CommentAddData>> response) {
        // The connectivity check comes first, so offline failures never read the response.
        if (!ToolUtils.getNetworkInfo().isConnectToNetwork()) {
            ToolUtils.showToast("网络异常，请检查网络！", false);
            return;
        }

        if (response == null || response.body() == null) return;

        // For code 142 with data, the input is refilled from getDiscordContent() and the cursor
        // placed at its end so the user can edit and resend.
        if (response.body().getCode() == 142 && response.body().getData() != null) {
            activity.commentInput.setText(response.body().getData().getDiscordContent());
            activity.commentInput.setSelection(response.body().getData().getDiscordContent().length());
        }

        // Shown in addition to the 142 refill; a blank message falls back to the error_reload
        // string.
        if (!TextUtils.isEmpty(response.body().getMessage())) {
            ToolUtils.showToast(response.body().getMessage(), false);
        } else {
            ToolUtils.showToast(activity.getString(R.string.error_reload), false);
        }
    }
}
