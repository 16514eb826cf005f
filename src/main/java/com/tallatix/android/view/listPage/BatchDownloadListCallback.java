/*
 * Handles the chapter list response of the batch download page. With data, it copies the purchase
 * mode, prices, book info, discounts, domain and balances into the activity, passes the cover URL
 * through withServerAddress, runs a new CancelHandler task on the chapter list, toggles the first
 * recharge banner and shows the content. With null data or an error, it swaps the loading view for
 * the error view. over then closes the loading dialog and calls onChapterListLoaded, on success
 * and on failure alike.
 */
package com.tallatix.android.view.listPage;

import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.download.RetrofitResultCallback;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.result.BatchDownloadListResult;
import com.tallatix.android.model.json.result.BatchDownloadListResultInfo;

import java.util.List;
import java.util.concurrent.ExecutorService;

@NBSInstrumented
class BatchDownloadListCallback extends RetrofitResultCallback<BatchDownloadListResult> {

    final BatchDownloadActivity activity;

    BatchDownloadListCallback(BatchDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(RetrofitResult<BatchDownloadListResult> result) {

        // A null payload counts as a failure: the else branch shows the error view and a toast.
        BatchDownloadListResult eatch = result.getData();

        if (eatch != null) {

            activity.userStatus = eatch.getUserStatus();
            activity.onlyWhole = eatch.getIsOnlyWhole();
            activity.wholePrice = eatch.getWholePrice();
            activity.onlyWholePrice = eatch.getOnlyWholePrice();
            activity.vipPrice = eatch.getVipPrice();

            List<BatchDownloadListResultInfo> chapters = eatch.getChapters();
            activity.bookInfo = eatch.getBookInfo();
            activity.discounts = eatch.getDiscounts();
            activity.isActivity = eatch.isActivity();

            activity.updateBalance(eatch.getTadou(), eatch.getTaquan());

            activity.domain = eatch.getDomain();

            // The cover URL is only rewritten when it is present, and the rewrite is stored back
            // on the bookInfo that the page keeps.
            if (activity.bookInfo != null && activity.bookInfo.getBookCoverPageUrl() != null) {
                activity.bookInfo.setBookCoverPageUrl(ToolUtils.withServerAddress(activity.bookInfo
                        .getBookCoverPageUrl()));
            }

            if (chapters != null) {
                // 2.3运行
                if (Build.VERSION.SDK_INT < 11) {
                    BatchDownloadActivity.CancelHandler task = activity.new CancelHandler();
                    // The task takes varargs params, so the chapter list goes in as a one-element
                    // array.
                    List<BatchDownloadListResultInfo>[] params = new List[]{
                            chapters};
                    if (!(task instanceof AsyncTask)) {
                        task.execute(params);
                    } else {
                        NBSAsyncTaskInstrumentation.execute((AsyncTask) task, params);
                    }
                } else { // 3.0以上运行
                    BatchDownloadActivity.CancelHandler task = activity.new CancelHandler();
                    ExecutorService executor = ApplicationData.instance.cachedThreadPool;
                    List<BatchDownloadListResultInfo>[] params = new List[]{
                            chapters};
                    if (!(task instanceof AsyncTask)) {
                        task.executeOnExecutor(executor, params);
                    } else {
                        NBSAsyncTaskInstrumentation.executeOnExecutor((AsyncTask) task, executor, params);
                    }
                }
            }

            // A message that is blank after trimming hides the banner; otherwise the untrimmed
            // text is shown.
            if (!TextUtils.isEmpty(eatch.getFirstRechargeMsg().trim())) {
                activity.firstRechargeLayout.setVisibility(View.VISIBLE);
                activity.firstRechargeText.setText(eatch.getFirstRechargeMsg());
            } else {
                activity.firstRechargeLayout.setVisibility(View.GONE);
            }

            // The content layout becomes visible here; this branch does not hide the loading view.
            activity.contentLayout.setVisibility(View.VISIBLE);

        } else {

            activity.loadingView.setVisibility(View.GONE);
            activity.errorView.setVisibility(View.VISIBLE);
            ToolUtils.showToast("书籍目录获取失败，请重试", false);
        }
    }

    @Override
    public void onError(Throwable t, retrofit2.Response<RetrofitResult<BatchDownloadListResult>> response) {
        // Shows the error view without a toast, unlike the null-data branch.
        activity.loadingView.setVisibility(View.GONE);
        activity.errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void over(retrofit2.Response<RetrofitResult<BatchDownloadListResult>> response) {
        super.over(response);
        // Any exception from closing the dialog or from onChapterListLoaded is caught and dropped,
        // so over always returns normally.
        try {
            ToolUtils.closeLoadingDialog();
            activity.onChapterListLoaded();
        } catch (Exception e) {
        }
    }
}
