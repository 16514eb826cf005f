package com.tallatix.android.view.bookstore;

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
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.download.LoginPromptHelper;
import com.tallatix.android.common.http.api.BookInfoApi;
import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.BookInfoData;
import com.tallatix.android.model.json.result.BookEndPageBooksInfo;
import com.tallatix.android.model.json.result.BookEndRelatedBooksInfo;
import com.tallatix.android.view.customControls.NotScrollListView;
import com.tallatix.android.view.customControls.TDStatusView;
import com.tallatix.android.view.customControls.pulltorefresh.LoadMoreEvent;
import com.tallatix.android.view.customControls.pulltorefresh.LoadMoreListViewContainer;
import com.tallatix.android.view.customControls.pulltorefresh.LoadMoreListener;
import com.tallatix.android.view.reader.fragment.LazyLoadFragment;
import com.tallatix.android.view.reader.view.adapter.RelatedBooksAdapter;
import com.tallatix.android.view.reader.view.adapter.SimilarBooksAdapter;
import com.tallatix.fenshu.R;

@NBSInstrumented
public class BookEndTabFragment extends LazyLoadFragment
        implements AdapterView.OnItemClickListener, LoadMoreListener
{
    /**
     * Fragment-level states passed to setStatus; they are mapped onto TDStatusView states and the
     * empty view.
     */
    public static final int STATE_ERROR = 0;
    public static final int STATE_CONTENT = 1;
    public static final int STATE_LOADING = 2;
    public static final int STATE_EMPTY = 3;

    int tabIndex;
    /**
     * Set in onAttach(Activity); the cast throws ClassCastException if the host is not a
     * BookInfoActivity.
     */
    BookInfoActivity activity;
    ListView listView;
    LoadMoreListViewContainer loadMoreContainer;
    SimilarBooksAdapter similarBooksAdapter;
    RelatedBooksAdapter relatedBooksAdapter;
    NotScrollListView authorBooksListView;
    SimilarBooksAdapter authorBooksAdapter;
    View headerView, footerView, similarHeaderView;
    TextView copyrightView;

    private String bookId;
    private String trackingTag = "";
    private TDStatusView statusView;
    private View emptyView;
    /**
     * Only the most recently enqueued call is kept, since each requestPage overwrites it, so
     * onDestroy cancels just that one.
     */
    private retrofit2.Call<RetrofitResult<BookInfoData>> request;
    /**
     * Page numbers start at 1. firstLoad stays true from onActivityCreated until the first
     * successful response, and loadingMore true means the next response replaces the list.
     */
    int pageNumber = 1;
    public boolean firstLoad = false;
    boolean loadingMore = false;

    /**
     * The keys "bookId", "dadian" and "index" must match readArguments.
     */
    public static BookEndTabFragment newInstance(String bookId, int tabIndex, String trackingTag) {
        BookEndTabFragment fragment = new BookEndTabFragment();
        Bundle args = new Bundle();
        args.putString("bookId", bookId);
        args.putString("dadian", trackingTag);
        args.putInt("index", tabIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (BookInfoActivity) activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // readArguments must run before initView, which branches on tabIndex. The header and
        // footer are inflated first so initView can attach the header.
        View view = inflater.inflate(R.layout.bookend_tab_layout, container, false);
        readArguments();
        initHeaderView();
        onBecomeHidden();
        initView(view);
        return view;
    }

    private void onBecomeHidden()
    {
        // Inflated with no parent; only BookEndDataCallback.over adds it to the list, once no next
        // page remains.
        footerView = LayoutInflater.from(activity).inflate(R.layout.book_info_copyright_footerview, null);
        copyrightView = (TextView) footerView.findViewById(R.id.book_info_copyright_tv);
    }
    private void initHeaderView()
    {
        headerView = LayoutInflater.from(activity).inflate(R.layout.book_info_tab_header_view, null);
        authorBooksListView = (NotScrollListView) headerView.findViewById(R.id.book_info_author_other_books_lv);
        similarHeaderView = headerView.findViewById(R.id.book_info_tan_header_similar);
    }
    private void initView(View view)
    {
        statusView = (TDStatusView) view.findViewById(R.id.bookend_tab_status);
        // Tapping retry on the error state calls loadData again with the current pageNumber.
        statusView.setActionListener(new BookEndStatusListener(this));
        statusView.setOffsetY(50);
        emptyView = view.findViewById(R.id.bookend_empty_view);
        listView = (ListView) view.findViewById(R.id.bookend_tab_lv);
        listView.setOnItemClickListener(this);
        loadMoreContainer = (LoadMoreListViewContainer) view.findViewById(R.id.bookend_tab_loadmore);
        loadMoreContainer.setLoadMoreListener(this);
        loadMoreContainer.setNoMoreDataText("没有更多了~");

        // Only tab 0 carries the header; before Android 4.4 a list takes headers only before its
        // adapter.
        if (tabIndex == 0) {
            // Tab 0 uses similarBooksAdapter and other tabs relatedBooksAdapter; the callback and
            // click handler pick the adapter the same way.
            similarBooksAdapter = new SimilarBooksAdapter(activity, 2);
            listView.addHeaderView(headerView);
            listView.setAdapter(similarBooksAdapter);
        } else {
            relatedBooksAdapter = new RelatedBooksAdapter(activity);
            listView.setAdapter(relatedBooksAdapter);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both flags are set before lazyLoad(false) so the first response counts as the first
        // load.
        viewCreated = true;
        firstLoad = true;
        setStatus(STATE_LOADING);
        lazyLoad(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels only the latest request.
        if (request != null) request.cancel();
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        // Requires the arguments Bundle set by newInstance; getArguments returns null otherwise.
        bookId = bundle.getString("bookId");
        tabIndex = bundle.getInt("index");
        trackingTag = bundle.getString("dadian");
    }

    /**
     * Every call resets both views first, so the states never overlap; empty hides the status view
     * and shows the empty view.
     */
    public void setStatus(int status) {
        statusView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);

        switch (status) {
            case STATE_CONTENT:
                statusView.setVisibility(View.GONE);
                break;
            case STATE_ERROR:
                // The error status is also what the retry listener reacts to.
                statusView.setStatus(TDStatusView.STATUS_ERROR);
                break;
            case STATE_LOADING:
                statusView.setStatus(TDStatusView.STATUS_LOADING);
                break;
            case STATE_EMPTY:
                statusView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void loadData()
    {
        requestPage();
    }

    private void requestPage()
    {
        // Each page is a new call built from bookId, tabIndex, the current pageNumber and
        // trackingTag, answered by a fresh callback.
        request = new LoginPromptHelper()
                .buildRequest(null)
                .create(BookInfoApi.class)
                .fetchBookInfo(this.bookId, this.tabIndex, this.pageNumber, trackingTag);
        BookEndDataCallback callback = new BookEndDataCallback(this);
        request.enqueue(callback);
    }

    @Override
    public View getListView() {
        return listView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // Tab 0 positions count header rows, so they are shifted by getHeaderViewsCount(). With
        // the one header attached, position 1 maps to book 0.
        if (tabIndex == 0) {
            int headerViewCount = this.listView.getHeaderViewsCount();
            BookEndPageBooksInfo bookInfo = similarBooksAdapter.getBook(position - headerViewCount);
            if (bookInfo != null) {
                EventTracker.trackEvent("bookdetail_relatedbook_similarbook");

                Intent intent = new Intent(activity, BookInfoActivity.class);
                intent.putExtra("bookId", bookInfo.getBookId());
                activity.startActivity(intent);
            }
        } else {
            // Other tabs have no header, so the position indexes the adapter directly.
            BookEndRelatedBooksInfo book = relatedBooksAdapter.getBook(position);
            if (book != null) {
                EventTracker.trackEvent("bookdetail_relatedbooklist_booklist");
                activity.openPopBrowser(book.getDetailUrl());
            }
        }
        NBSEventTraceEngine.onItemClickExit();
    }

    @Override
    public void onLoadMore(LoadMoreEvent loadMoreEvent)
    {
        // loadingMore false makes the response append. The page number is advanced before the
        // request, for example from 1 to 2.
        loadingMore = false;
        pageNumber++;
        requestPage();
    }

    public void onBecomeVisible() {
        if (tabIndex == 0) {
            listView.removeFooterView(footerView);
            loadMoreContainer.showLoadMoreFooter();
        }
        loadingMore = true;
        pageNumber = 1;
        requestPage();
    }
}
