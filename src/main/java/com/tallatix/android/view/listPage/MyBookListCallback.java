/*
 * Handles the network result for the user's book list: a success fills or extends the adapter, an
 * error sets a list state or shows a toast, and over ends the refresh and updates the empty-state
 * view. The activity's firstLoad flag, which the first success clears, and its isLoadMore flag
 * decide between these paths.
 */
package com.tallatix.android.view.listPage;

import android.text.TextUtils;

import com.tallatix.android.common.download.RetrofitResultCallback;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.ShareMyBookListData;
import com.tallatix.android.model.json.result.BookEndRelatedBooksInfo;
import com.tallatix.fenshu.R;

import retrofit2.Response;

import java.util.List;

class MyBookListCallback extends RetrofitResultCallback<ShareMyBookListData> {
    /**
     * Payload of the latest success; it stays null until a success arrives and becomes null again
     * if a success carries no data.
     */
    private ShareMyBookListData data;
    final MyBookListActivity activity;

    MyBookListCallback(MyBookListActivity mybooklistactivity) {
        super();
        activity = mybooklistactivity;
    }

    @Override
    public void over(Response<RetrofitResult<ShareMyBookListData>> httpresponse) {
        super.over(httpresponse);
        activity.refreshLayout.finishRefresh();
        // The second argument is false only when a payload exists and reports no next page.
        if(data != null && !data.isHasNextPage()) {
            activity.statusView.setEmptyState(activity.adapter.isEmpty(), false);
        } else {
            activity.statusView.setEmptyState(activity.adapter.isEmpty(), true);
        }
    }

    @Override
    public void onError(Throwable throwable, Response<RetrofitResult<ShareMyBookListData>> httpresponse) {
        // Before any success, an error sets list state 0; after that, it shows a toast with the
        // server message if there is one, a generic reload string if not, or a fixed network
        // message when offline.
        if(activity.firstLoad)
            MyBookListActivity.setListState(activity, 0);
        else
        if(ToolUtils.getNetworkInfo().isConnectToNetwork()) {
            if(httpresponse != null && httpresponse.body() != null && !TextUtils.isEmpty(httpresponse.body().getMessage()))
                ToolUtils.showToast(httpresponse.body().getMessage(), false);
            else
                ToolUtils.showToast(activity.getString(R.string.error_reload), false);
        } else
        {
            ToolUtils.showToast("\u7F51\u7EDC\u5F02\u5E38\uFF0C\u8BF7\u68C0\u67E5\u7F51\u7EDC\uFF01", false);
        }
        return;
    }

    @Override
    public void onSuccess(RetrofitResult<ShareMyBookListData> retrofitresult) {
        MyBookListActivity.setListState(activity, 1);
        activity.firstLoad = false;
        data = retrofitresult.getData();
        if(data != null) {
            List<BookEndRelatedBooksInfo> list = data.getSelectedBooks();
            // A non-empty page is appended when loading more and replaces the items otherwise; a
            // missing or empty list sets list state 3 and leaves the adapter as it is.
            if(list != null && list.size() > 0) {
                if(activity.isLoadMore)
                    activity.adapter.addItems(list);
                else
                    activity.adapter.setItems(list);
            } else
            {
                MyBookListActivity.setListState(activity, 3);
                return;
            }
        }
    }

}
