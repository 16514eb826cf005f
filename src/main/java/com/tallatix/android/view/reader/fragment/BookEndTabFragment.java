/*
 * Shows one tab of the book end page: similar books when tabIndex is 0, related book lists for any
 * other index, paged from the end-page API. newInstance packs bookId and the tab index into the
 * arguments, and onCreateView reads them and builds the views and the single adapter that fits the
 * tab. onActivityCreated marks the view created, shows loading and lets LazyLoadFragment decide
 * whether to load now. The first load, a retry and load-more all go through requestPage with the
 * current page number and a new BookEndPageCallback, which fills the adapter and sets the status
 * views. The host activity must be a BookEndInfoActivity.
 */
package com.tallatix.android.view.reader.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.download.LoginPromptHelper;
import com.tallatix.android.common.http.api.BookEndPageApi;
import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.BookEndPageData;
import com.tallatix.android.model.json.result.BookEndPageBooksInfo;
import com.tallatix.android.model.json.result.BookEndRelatedBooksInfo;
import com.tallatix.android.view.bookstore.BookInfoActivity;
import com.tallatix.android.view.customControls.TDStatusView;
import com.tallatix.android.view.customControls.pulltorefresh.LoadMoreEvent;
import com.tallatix.android.view.customControls.pulltorefresh.LoadMoreListViewContainer;
import com.tallatix.android.view.customControls.pulltorefresh.LoadMoreListener;
import com.tallatix.android.view.reader.BookEndInfoActivity;
import com.tallatix.android.view.reader.view.adapter.RelatedBooksAdapter;
import com.tallatix.android.view.reader.view.adapter.SimilarBooksAdapter;
import com.tallatix.fenshu.R;

import retrofit2.Call;

/**
 * 完结页 相似书籍和书单Tab
 *
 */
@NBSInstrumented
public class BookEndTabFragment extends LazyLoadFragment implements AdapterView.OnItemClickListener, LoadMoreListener {
    /**
     * Values for showStatus; BookEndPageCallback also passes STATE_ERROR, STATE_SUCCESS and
     * STATE_EMPTY.
     */
    public static final int STATE_ERROR = 0;            //错误
    public static final int STATE_SUCCESS = 1;          //成功
    public static final int STATE_LOADING = 2;          //加载中
    public static final int STATE_EMPTY = 3;            //空数据


    /**
     * Tab页索引
     */
    int tabIndex;
    /**
     * 相似书籍适配器
     */
    SimilarBooksAdapter similarBookAdapter;
    /**
     * 书单适配器
     */
    RelatedBooksAdapter relatedBookAdapter;
    /**
     * Wraps the list and drives the load-more footer; it calls onLoadMore, and BookEndPageCallback
     * finishes each load on it.
     */
    LoadMoreListViewContainer loadMoreContainer;

    /**
     * 书籍ID
     */
    private String bookId;

    /**
     * Page number sent with each request, starting at 1; only onLoadMore raises it, and a retry
     * from the error view resends the current value.
     */
    private int page = 1;

    private TDStatusView statusView;
    /**
     * 完结页主控件
     */
    BookEndInfoActivity activity;

    /**
     * 是否是第一次加载
     */
    public boolean firstLoad = false;

    /**
     * Tab页正文内容
     */
    private ListView listView;
    /**
     * Tab页空数据 view
     */
    private View emptyView;


    /**
     * 请求
     */
    private Call<RetrofitResult<BookEndPageData>> requestCall;

    /**
     * The argument keys "bookId" and "index" must match the ones initArguments reads back.
     */
    public static BookEndTabFragment newInstance(String bookId, int tabIndex) {
        BookEndTabFragment fragment = new BookEndTabFragment();
        Bundle args = new Bundle();
        args.putString("bookId", bookId);
        args.putInt("index", tabIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException unless the host is a BookEndInfoActivity; the
        // callback and click handling rely on this field.
        this.activity = (BookEndInfoActivity) activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Setting viewCreated and firstLoad before lazyLoad lets the first load start here if the
        // tab is already visible; otherwise a later visibility hint starts it.
        viewCreated = true;
        firstLoad = true;
        showStatus(STATE_LOADING);
        lazyLoad(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bookend_tab_layout, container, false);
        // Arguments must be read before initViews, because the adapter chosen there depends on
        // tabIndex.
        initArguments();
        initViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the most recent call is kept, so only that one is cancelled.
        if (requestCall != null) {
            requestCall.cancel();
        }
    }

    private void initViews(View view) {
        statusView = (TDStatusView) view.findViewById(R.id.bookend_tab_status);
        // A retry from the error status goes through TabStatusListener back to loadData.
        statusView.setActionListener(new TabStatusListener(this));
        statusView.setOffsetY(50);
        emptyView = view.findViewById(R.id.bookend_empty_view);

        listView = (ListView) view.findViewById(R.id.bookend_tab_lv);
        listView.setOnItemClickListener(this);

        loadMoreContainer = (LoadMoreListViewContainer) view.findViewById(R.id.bookend_tab_loadmore);
        loadMoreContainer.setLoadMoreListener(this);
        loadMoreContainer.setNoMoreText("没有更多了~");

        // Only this tab's adapter is created and the other stays null, so code must check tabIndex
        // before using either adapter.
        if (tabIndex == 0) {
            similarBookAdapter = new SimilarBooksAdapter(activity, 2);
            listView.setAdapter(similarBookAdapter);
        } else {
            relatedBookAdapter = new RelatedBooksAdapter(activity);
            listView.setAdapter(relatedBookAdapter);
        }
    }

    private void initArguments() {
        Bundle bundle = getArguments();
        bookId = bundle.getString("bookId");
        tabIndex = bundle.getInt("index");
    }

    /**
     * The status view is made visible first, then hidden again for success and for the empty
     * state, which shows emptyView instead.
     */
    public void showStatus(int state) {
        statusView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        switch (state) {
            case STATE_ERROR:
                // TabStatusListener checks for the same status to retry.
                statusView.setStatus(TDStatusView.STATUS_ERROR);
                break;
            case STATE_SUCCESS:
                statusView.setVisibility(View.GONE);
                break;
            case STATE_LOADING:
                statusView.setStatus(TDStatusView.STATUS_LOADING);
                break;
            case STATE_EMPTY:
                statusView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                break;
            // Unknown values leave the status view visible with whatever status it last showed.
            default:
                break;
        }
    }

    /**
     * 加载数据
     */
    @Override
    public void loadData() {
        requestPage();
    }

    private void requestPage() {
        // Each request replaces requestCall. The callback decides which list in the response to
        // read from the same tabIndex sent here.
        requestCall = new LoginPromptHelper()
                .buildRequest(null)
                .create(BookEndPageApi.class)
                .fetchEndPage(bookId, tabIndex, page, 0);
        requestCall.enqueue(new BookEndPageCallback(this));
    }

    @Override
    public View getScrollableView() {
        return listView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The trace enter and exit calls bracket the handler; no branch returns early, so exit
        // runs on every path.
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        if (tabIndex == 0) {
            EventTracker.trackEvent("EndPage_similarbook");
            // A null book from the adapter opens nothing.
            BookEndPageBooksInfo book = similarBookAdapter.getBook(position);
            if (book != null) {
                Intent intent = new Intent(activity, BookInfoActivity.class);
                intent.putExtra("bookId", book.getBookId());
                activity.startActivity(intent);
            }
        } else {
            EventTracker.trackEvent("EndPage_booklist");
            BookEndRelatedBooksInfo book = relatedBookAdapter.getBook(position);
            if (book != null) {
                // Other tabs open the book list's detail URL in the activity's pop browser instead
                // of a book screen.
                activity.openPopBrowser(book.getDetailUrl());
            }
        }
        NBSEventTraceEngine.onItemClickExit();
    }


    @Override
    public void onLoadMore(LoadMoreEvent event) {
        // The page is raised before the request, so the first load-more asks for page 2.
        ++page;
        requestPage();
    }
}
