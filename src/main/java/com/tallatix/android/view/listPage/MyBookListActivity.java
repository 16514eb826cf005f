/*
 * Shows the user's selected book lists in a pull-to-refresh list that loads further pages on
 * demand. onCreate wires the views and calls reloadData; reloadData, onRefresh and onLoadMore each
 * set page and isLoadMore and then call request, which enqueues one Retrofit call whose answer
 * goes to MyBookListCallback with this activity. The status view's states are chosen through
 * showState, which ShareBookListActivity also uses, so both screens map the state numbers the same
 * way.
 */
package com.tallatix.android.view.listPage;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tallatix.android.common.download.LoginPromptHelper;
import com.tallatix.android.common.http.api.MySelectedBooksApi;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.ShareMyBookListData;
import com.tallatix.android.model.json.result.BookEndRelatedBooksInfo;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.customControls.TDStatusView;
import com.tallatix.android.view.customControls.pulltorefresh.LoadMoreEvent;
import com.tallatix.android.view.customControls.pulltorefresh.LoadMoreListViewContainer;
import com.tallatix.android.view.customControls.pulltorefresh.LoadMoreListener;
import com.tallatix.android.view.customControls.pulltorefresh.PtrClassicFrameLayout;
import com.tallatix.android.view.customControls.pulltorefresh.PtrFrameLayout;
import com.tallatix.android.view.customControls.pulltorefresh.PtrHandler;
import com.tallatix.android.view.customControls.pulltorefresh.PtrUtil;
import com.tallatix.android.view.reader.view.adapter.RelatedBooksAdapter;
import com.tallatix.fenshu.R;

import java.util.List;

/**
 * The user's own book lists, page by page, opened from the shared book lists.
 */
public class MyBookListActivity extends BaseActivity implements LoadMoreListener, PtrHandler {

    RefreshLayout refreshLayout;
    /** The list's footer: loading, more, or the end. */
    ListStatusView statusView;
    MyBookListAdapter adapter;
    boolean firstLoad = true;
    /**
     * Set by onLoadMore and cleared by reloadData and onRefresh, so it tells whether the request
     * in flight is for a further page or for page 1.
     */
    boolean isLoadMore;
    private TDStatusView stateView;
    private ListView listView;
    /**
     * Page number sent with the next request: it starts at 1, goes back to 1 on reload or refresh,
     * and rises by one per load-more, so the first load-more asks for page 2.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_book_list);
        findViewById(R.id.my_book_list_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        stateView = (TDStatusView) findViewById(R.id.my_book_list_state);
        stateView.setActionListener(new StatusRetryListener(this));
        stateView.setStatusText(TDStatusView.STATUS_EMPTY, getString(R.string.my_book_list_empty));
        refreshLayout = (RefreshLayout) findViewById(R.id.my_book_list_ptr);
        refreshLayout.setRefreshHandler(this);
        statusView = (ListStatusView) findViewById(R.id.my_book_list_loadmore);
        statusView.setLoadMoreListener(this);
        listView = (ListView) findViewById(R.id.my_book_list_lv);
        adapter = new MyBookListAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only positions inside the adapter's count open a book; any other position, such
                // as one past the last item, is ignored rather than passed to getBook.
                if (position < adapter.getCount()) {
                    openPopBrowser(adapter.getBook(position).getDetailUrl());
                }
            }
        });
        reloadData();
    }

    /**
     * Full reload from page 1; unlike onRefresh it first switches the status view to loading
     * (state 2).
     */
    void reloadData() {
        setListState(this, 2);
        isLoadMore = false;
        page = 1;
        request();
    }

    private void request() {
        // A new call is built for each request from the current page; addCall receives it before
        // enqueue, and enqueue returns at once, so the result reaches MyBookListCallback later,
        // not in this method.
        retrofit2.Call<RetrofitResult<ShareMyBookListData>> call = new LoginPromptHelper().buildRequest(null)
                .create(MySelectedBooksApi.class).fetchMySelectedBooks(page);
        addCall(call);
        call.enqueue(new MyBookListCallback(this));
    }

    /**
     * Static and taking the activity, so code holding only the activity reference can set the
     * status through the private stateView.
     */
    static void setListState(MyBookListActivity activity, int state) {
        showState(activity.stateView, state);
    }

    /** 0 error, 1 content, 2 loading, 3 empty (the shared book lists too). */
    static void showState(TDStatusView view, int state) {
        // Any value other than 0, 1 or 2 falls through to empty, so 3 and also an out-of-range
        // value such as 7 both show the empty text.
        switch (state) {
            case 0:
                view.setStatus(TDStatusView.STATUS_ERROR);
                break;
            case 1:
                view.setStatus(TDStatusView.STATUS_GONE);
                break;
            case 2:
                view.setStatus(TDStatusView.STATUS_LOADING);
                break;
            default:
                view.setStatus(TDStatusView.STATUS_EMPTY);
                break;
        }
    }

    @Override
    public void onLoadMore(LoadMoreEvent event) {
        isLoadMore = true;
        // page is raised before request reads it, so with pages 1 and 2 loaded this asks for page
        // 3.
        page++;
        request();
    }

    @Override
    public boolean checkCanRefresh(PtrFrameLayout frame, View content, View header) {
        // The content view passed in is not checked; pulling down is allowed only by what
        // PtrUtil.canPullDown reports for the list view.
        return PtrUtil.canPullDown(frame, listView, header);
    }

    @Override
    public void onRefresh(PtrFrameLayout frame) {
        // Same reset as reloadData but without the loading status, so the current rows stay
        // visible while page 1 is fetched.
        isLoadMore = false;
        page = 1;
        request();
    }

    public static class RefreshLayout extends PtrClassicFrameLayout {
        public RefreshLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        /**
         * Package-visible wrapper so code in this package can end the refresh through
         * refreshComplete.
         */
        void finishRefresh() {
            refreshComplete();
        }
    }

    public static class ListStatusView extends LoadMoreListViewContainer {
        public ListStatusView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        /** empty: nothing is listed; hasMore: another page may follow. */
        void setEmptyState(boolean empty, boolean hasMore) {
            loadMoreFinish(empty, hasMore);
        }
    }

    static class MyBookListAdapter extends RelatedBooksAdapter {
        MyBookListAdapter(Context context) {
            super(context);
        }

        void setItems(List<BookEndRelatedBooksInfo> items) {
            setBooks(items);
        }

        void addItems(List<BookEndRelatedBooksInfo> items) {
            addBooks(items);
        }
    }
}
