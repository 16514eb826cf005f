/*
 * Turns the server's answer on whether the user may open a question into the activity's next step.
 * A success result's qualified flag picks either the not-qualified dialog or page 4. A failure
 * shows a toast. It holds the activity it reports to and only calls that activity's methods.
 */
package com.tallatix.android.view.bookstore.yutang;

import com.tallatix.android.common.download.RetrofitResultCallback;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.result.YuTangOpenResult;
import com.tallatix.fenshu.R;

import retrofit2.Response;

class YuTangQuestionQualifiedCallback extends RetrofitResultCallback<YuTangOpenResult> {
    /**
     * The screen that receives the result; both callbacks act only on it.
     */
    final YuTangActivity activity;

    YuTangQuestionQualifiedCallback(YuTangActivity yuTangActivity) {
        this.activity = yuTangActivity;
    }

    /**
     * Qualified 0 shows the not-qualified dialog and 1 opens page 4; any other value is ignored
     * without feedback.
     */
    public void onSuccess(RetrofitResult<YuTangOpenResult> yuTangOpenResultRetrofitResult) {
        // getData() is read without a check, so a success result here must carry data.
        switch (yuTangOpenResultRetrofitResult.getData().getQualified()) {
            case 0:
                this.activity.showNotQualifiedDialog();
                return;
            case 1:
                this.activity.showPage(4);
                return;
            default:
                return;
        }
    }

    /**
     * A response carrying a body shows that body's message; no response or no body falls back to
     * the generic network exception text.
     */
    public void onError(Throwable th, Response<RetrofitResult<YuTangOpenResult>> httpResponse) {
        // Resolved before the branch, though only the no-response or no-body case shows it.
        String string = this.activity.getString(R.string.network_exception);
        if (httpResponse == null || httpResponse.body() == null) {
            ToolUtils.showToast(string, false);
        } else {
            ToolUtils.showToast(httpResponse.body().getMessage(), false);
        }
    }
}
