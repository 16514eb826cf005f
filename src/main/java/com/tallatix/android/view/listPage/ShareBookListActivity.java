/*
 * Lists reader-shared book lists, filtered by a sort, a reading taste and a category held in a
 * ShareListParams, with pull-to-refresh and paging. Filter changes arrive from
 * ShareBookListFilterView in onFilterChanged: a taste change fetches that taste's categories into
 * ShareBookListCallback, while any other change, once filterView.isFiltered() holds, calls
 * loadItems, which restarts at page 1. request always sends the current params and page, and its
 * answer goes to ShareMyBookListCallback. Status states reuse MyBookListActivity.showState.
 */
package com.tallatix.android.view.listPage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tallatix.android.common.download.LoginPromptHelper;
import com.tallatix.android.common.http.api.SelectedBookApi;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.ShareBookListFilter;
import com.tallatix.android.model.json.ShareBookListFilterBean;
import com.tallatix.android.model.json.ShareMyBookListData;
import com.tallatix.android.model.json.result.BookEndRelatedBooksInfo;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.customControls.ExtendedLayout;
import com.tallatix.android.view.customControls.TDStatusView;
import com.tallatix.android.view.customControls.pulltorefresh.LoadMoreEvent;
import com.tallatix.android.view.customControls.pulltorefresh.LoadMoreListViewContainer;
import com.tallatix.android.view.customControls.pulltorefresh.LoadMoreListener;
import com.tallatix.android.view.customControls.pulltorefresh.PtrFrameLayout;
import com.tallatix.android.view.customControls.pulltorefresh.PtrHandler;
import com.tallatix.android.view.customControls.pulltorefresh.PtrUtil;
import com.tallatix.android.view.listPage.customControls.ShareBookListFilterView;
import com.tallatix.android.view.listPage.customControls.ShareListParams;
import com.tallatix.android.view.reader.view.adapter.RelatedBooksAdapter;
import com.tallatix.fenshu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Book lists shared by readers, filtered by sort, reading taste and category. Changing the taste
 * loads that taste's categories; the first category then loads the lists.
 */
public class ShareBookListActivity extends BaseActivity implements ShareBookListFilterView.OnFilterChangeListener,
        LoadMoreListener, PtrHandler, View.OnClickListener {

    /**
     * Index i doubles as the sort id, since buildRow pairs these names with ids 0, 1 and 2.
     */
    private static final String[] SORT_NAMES = {"近期最热", "最新创建", "收藏最多"};
    /**
     * Paired by index with READ_LIKE_NAMES, so both arrays must keep the same length and order;
     * the id at i is sent as the taste of the name at i.
     */
    private static final int[] READ_LIKE_IDS = {98, 122, 79, 270};
    private static final String[] READ_LIKE_NAMES = {"男生", "女生", "出版", "二次元"};

    ShareBookListFilterView filterView;
    ImageView filterArrow;
    View filterPanel;
    ShareBookListAdapter adapter;
    /**
     * Same instance as adapter (both set in onCreate); the click handler reads this field.
     */
    ShareBookListAdapter bookListAdapter;
    PtrFrameLayout ptrFrame;
    LoadMoreListViewContainer loadMoreContainer;
    boolean firstLoad = true;
    /** The next answer replaces the list (a filter changed) rather than adding a page. */
    boolean resetList = true;
    boolean isRefresh;
    /**
     * Current filter selection: onFilterChanged updates it, and request and the category fetch
     * read it.
     */
    private final ShareListParams params = new ShareListParams();
    /**
     * Page sent with the next request: 1 after a filter reload or refresh, one higher per
     * load-more.
     */
    private int page = 1;
    private TDStatusView statusView;
    private TextView summaryView;
    private ExtendedLayout extendedLayout;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_book_list);
        findViewById(R.id.share_book_list_back).setOnClickListener(this);
        findViewById(R.id.share_book_list_mine).setOnClickListener(this);
        findViewById(R.id.share_book_list_filter_bar).setOnClickListener(this);
        summaryView = (TextView) findViewById(R.id.share_book_list_summary);
        filterArrow = (ImageView) findViewById(R.id.share_book_list_filter_arrow);
        extendedLayout = (ExtendedLayout) findViewById(R.id.share_book_list_extended);
        extendedLayout.setOffsetChangeListener(new FilterPanelListener(this));
        statusView = (TDStatusView) findViewById(R.id.share_book_list_status);
        statusView.setActionListener(new ShareBookStatusListener(this));
        ptrFrame = (PtrFrameLayout) findViewById(R.id.share_book_list_ptr);
        ptrFrame.setRefreshHandler(this);
        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.share_book_list_loadmore);
        loadMoreContainer.setLoadMoreListener(this);
        listView = (ListView) findViewById(R.id.share_book_list_lv);
        // One adapter is stored in both fields, so the rows shown and the rows clicked come from
        // the same adapter.
        adapter = bookListAdapter = new ShareBookListAdapter(this);
        reloadAdapter(this, adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions past the adapter's count are ignored, so only real rows open their
                // detail URL.
                if (position < bookListAdapter.getCount()) {
                    openPopBrowser(bookListAdapter.getBook(position).getDetailUrl());
                }
            }
        });

        filterView = (ShareBookListFilterView) findViewById(R.id.share_book_list_filter);
        filterPanel = filterView;
        filterView.setListener(this);
        // Loading status is shown before the filter rows are added, since no list has been fetched
        // yet.
        showState(2);
        // The sort row gets ids equal to each name's index; the taste row gets READ_LIKE_IDS.
        filterView.addRow(buildRow(SORT_NAMES, new int[]{0, 1, 2}), ShareBookListFilterView.TYPE_SORT, 0);
        filterView.addRow(buildRow(READ_LIKE_NAMES, READ_LIKE_IDS), ShareBookListFilterView.TYPE_GENDER, 1);
    }

    private List<ShareBookListFilterBean> buildRow(String[] names, int[] ids) {
        // Builds one bean per name; ids must be at least as long as names or ids[i] throws
        // ArrayIndexOutOfBoundsException.
        List<ShareBookListFilterBean> row = new ArrayList<ShareBookListFilterBean>();
        for (int i = 0; i < names.length; i++) {
            ShareBookListFilterBean bean = new ShareBookListFilterBean();
            bean.setId(ids[i]);
            bean.setName(names[i]);
            row.add(bean);
        }
        return row;
    }

    /** A taste loads its categories; a sort or category reloads the lists from page 1. */
    @Override
    public void onFilterChanged(int filterType, int id, String name) {
        // params is updated before the summary is built, so the text already shows the new choice,
        // with the sort, taste and category names joined by " · ".
        params.update(filterType, id, name);
        summaryView.setText(params.sortName + " · " + params.readLikeName + " · " + params.categoryName);
        if (filterType == ShareBookListFilterView.TYPE_GENDER) {
            // A taste change does not load lists here; it fetches that taste's categories with the
            // new params.readLike, and the answer goes to ShareBookListCallback.
            retrofit2.Call<RetrofitResult<ShareBookListFilter>> call = new LoginPromptHelper()
                    .buildRequest(null).create(SelectedBookApi.class).fetchCategories(params.readLike);
            addCall(call);
            call.enqueue(new ShareBookListCallback(this));
        } else if (filterView.isFiltered()) {
            loadItems(adapter.getItems());
        }
    }

    /** Loads page 1 again in place of the items shown; with none shown, the loading state shows. */
    void loadItems(List<BookEndRelatedBooksInfo> items) {
        // The items only decide the loading status: an empty list shows it, a non-empty one keeps
        // the old rows visible until the answer replaces them.
        if (items.isEmpty()) {
            showState(2);
        }
        // resetList is set before request so the answer for page 1 replaces the rows instead of
        // being appended.
        resetList = true;
        page = 1;
        request();
    }

    private void request() {
        // Each call carries the current sort type, taste, category id and page; it is registered
        // with addCall and answered asynchronously in ShareMyBookListCallback.
        retrofit2.Call<RetrofitResult<ShareMyBookListData>> call = new LoginPromptHelper().buildRequest(null)
                .create(SelectedBookApi.class).fetchResultList(params.sortType, params.readLike, params.categoryId, page, "");
        addCall(call);
        call.enqueue(new ShareMyBookListCallback(this));
    }

    /**
     * Static so a caller holding only the activity can swap the list's adapter; onCreate uses it
     * for the first one.
     */
    static void reloadAdapter(ShareBookListActivity activity, ShareBookListAdapter adapter) {
        activity.listView.setAdapter(adapter);
    }

    /** 0 error, 1 content, 2 loading, 3 empty. */
    void showState(int state) {
        // Shares MyBookListActivity's mapping, so any state other than 0, 1 or 2 shows the empty
        // status.
        MyBookListActivity.showState(statusView, state);
    }

    @Override
    public void onLoadMore(LoadMoreEvent event) {
        // Clearing resetList makes the next page add to the rows; with page 1 shown this asks for
        // page 2.
        resetList = false;
        page++;
        request();
    }

    @Override
    public boolean checkCanRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrUtil.canPullDown(frame, listView, header);
    }

    @Override
    public void onRefresh(PtrFrameLayout frame) {
        // Unlike loadItems this neither shows the loading status nor sets resetList; it only marks
        // the load as a refresh and starts again at page 1.
        isRefresh = true;
        page = 1;
        request();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_book_list_back:
                finish();
                break;
            case R.id.share_book_list_mine:
                startActivity(new Intent(this, MyBookListActivity.class));
                break;
            case R.id.share_book_list_filter_bar:
                // The filter bar toggles the extended layout around filterView;
                // FilterPanelListener, set in onCreate, hears its offset changes.
                extendedLayout.toggle(filterView);
                break;
            default:
                break;
        }
    }

    /** The book lists shown; getItems gives them as a list. */
    static class ShareBookListAdapter extends RelatedBooksAdapter {
        ShareBookListAdapter(Context context) {
            super(context);
        }

        List<BookEndRelatedBooksInfo> getItems() {
            // A new list is built on each call from getBook(0) to getBook(getCount() - 1); with no
            // rows it is empty, which loadItems takes as the cue to show loading.
            List<BookEndRelatedBooksInfo> items = new ArrayList<BookEndRelatedBooksInfo>();
            for (int i = 0; i < getCount(); i++) {
                items.add(getBook(i));
            }
            return items;
        }
    }
}
