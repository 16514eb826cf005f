/*
 * Shows one category's books below the filter rows. onCreate reads the extras, adds FilterView as
 * the list header, then asks CategoryLoader for the filter data and page 1; results come back
 * through the CategoryListener methods. onLoaded replaces the list and scrolls to the top, while
 * onLoadedMore handles both the filter data and further pages, told apart by type. page holds the
 * last page shown, and load-more asks for page plus one. The EventBus registration made in
 * onCreate is undone in onDestroy.
 */
package com.tallatix.android.view.bookstore;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.json.CategoryListParams;
import com.tallatix.android.model.json.EventMessage;
import com.tallatix.android.model.json.result.CategoryFilterData;
import com.tallatix.android.model.json.result.CategoryListData;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.bookstore.adapter.SimilarBookAdapter;
import com.tallatix.android.view.bookstore.category.CategoryListener;
import com.tallatix.android.view.bookstore.category.CategoryLoader;
import com.tallatix.android.view.bookstore.widget.FilterView;
import com.tallatix.android.view.customControls.TDStatusView;
import com.tallatix.android.view.customControls.pulltorefresh.LoadMoreEvent;
import com.tallatix.android.view.customControls.pulltorefresh.LoadMoreListViewContainer;
import com.tallatix.android.view.customControls.pulltorefresh.LoadMoreListener;
import com.tallatix.fenshu.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Books of one category with the filter rows above them (FilterView). A filter change arrives as
 * EventMessage 8193 with the new params and reloads page 1. Extras: category_book_list_id,
 * category_book_list_title, and optionally category_book_list_sub_id / _sub_title.
 */
public class CategoryBookListActivity extends BaseActivity implements CategoryListener, LoadMoreListener,
        AdapterView.OnItemClickListener {

    /**
     * Read from the "categroy_teach_view" preference, true when it has never been set; when true
     * the guide is posted after each first-page load.
     */
    boolean needShowTeach;
    PopupWindow teachWindow;

    private String categoryId;
    private String title;
    private String subId;
    private CategoryListParams params;
    /**
     * Last page shown; every reload resets it to 1.
     */
    private int page = 1;
    private CategoryLoader loader;
    private FilterView filterView;
    private TextView summaryView;
    private ListView listView;
    private LoadMoreListViewContainer loadMoreContainer;
    private SimilarBookAdapter adapter;
    private TDStatusView statusView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_book_list);
        Intent intent = getIntent();
        categoryId = intent.getStringExtra("category_book_list_id");
        title = intent.getStringExtra("category_book_list_title");
        subId = intent.getStringExtra("category_book_list_sub_id");
        String subTitle = intent.getStringExtra("category_book_list_sub_title");
        ((TextView) findViewById(R.id.category_book_list_title)).setText(title);
        findViewById(R.id.category_book_list_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        needShowTeach = PreferenceUtils.getTaskBoolean("categroy_teach_view", true);

        statusView = (TDStatusView) findViewById(R.id.category_book_list_status);
        statusView.setActionListener(new TDStatusView.OnStatusActionListener() {
            @Override
            public void onStatusAction(int status, boolean isRetry) {
                if (status == TDStatusView.STATUS_ERROR) {
                    statusView.setStatus(TDStatusView.STATUS_LOADING);
                    // Retry reloads page 1 with the current params.
                    loadFirstPage();
                }
            }
        });
        summaryView = (TextView) findViewById(R.id.category_book_list_summary);
        listView = (ListView) findViewById(R.id.category_book_list_lv);
        filterView = new FilterView(this);
        // The filter header is added before setAdapter, which older Android versions require; it
        // also shifts list positions by the header count, which onItemClick subtracts.
        listView.addHeaderView(filterView);
        adapter = new SimilarBookAdapter(this);
        adapter.setCategoryId(categoryId);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.category_book_list_loadmore);
        loadMoreContainer.setLoadMoreListener(this);

        // Starting params from the extras; each 8193 event replaces them.
        params = new CategoryListParams(categoryId, subId);
        // The sub-category title wins when given: title "Romance" with sub-title "Modern" builds
        // the summary from "Modern", while an empty or missing sub-title falls back to "Romance".
        summaryView.setText(filterView.getState().buildSummary(TextUtils.isEmpty(subTitle) ? title : subTitle));
        // Registered before the loads start, so filter events raised while they run are received.
        EventBus.getDefault().register(this);
        loader = new CategoryLoader(this, this);
        loader.loadCategoryFilter(categoryId);
        statusView.setStatus(TDStatusView.STATUS_LOADING);
        loadFirstPage();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Closes a guide still on screen so it does not outlive the activity.
        if (teachWindow != null && teachWindow.isShowing()) {
            teachWindow.dismiss();
        }
        super.onDestroy();
    }

    private void loadFirstPage() {
        // Reset before the request, so the next load-more asks for page 2.
        page = 1;
        loader.loadCategoryList(params, 1, false);
    }

    /** 8193: the filter rows changed the params; 8194: the third-level category changed. */
    @Subscribe
    public void onEvent(EventMessage message) {
        // Only id 8193 changes anything here; other ids are ignored.
        if (message.getId() == 8193) {
            params = (CategoryListParams) message.getObj();
            // Rebuilt from the category title, not the sub-title.
            summaryView.setText(filterView.getState().buildSummary(title));
            loadFirstPage();
        }
    }

    @Override
    public void onLoaded(Object data) {
        CategoryListData listData = (CategoryListData) data;
        statusView.setStatus(TDStatusView.STATUS_GONE);
        adapter.replaceBooks(listData.getBookList());
        // Scrolls back to the top after the list is replaced.
        listView.setSelection(0);
        // The second argument is true only when this page returned books, so an empty or null page
        // ends load-more.
        loadMoreContainer.loadMoreFinish(adapter.isEmpty(), !ToolUtils.isListEmpty(listData.getBookList()));
        if (needShowTeach) {
            // Posted so the guide is placed after the list has been laid out.
            listView.post(new CategoryBookListRunnable(this, listData));
        }
    }

    @Override
    public void onLoadedMore(Object data) {
        if (data instanceof CategoryFilterData) {
            // Filter rows bind only once; later filter responses are ignored.
            if (!filterView.isDataLoaded()) {
                filterView.bindData((CategoryFilterData) data, categoryId, subId);
            }
        } else {
            CategoryListData listData = (CategoryListData) data;
            // Counted only after a successful response, so a failed load-more asks for the same
            // page number again.
            page++;
            adapter.appendBooks(listData.getBookList());
            loadMoreContainer.loadMoreFinish(adapter.isEmpty(), !ToolUtils.isListEmpty(listData.getBookList()));
        }
    }

    @Override
    public void onError(int errCode) {
        // The error overlay replaces the page only when no books are shown; otherwise the rows
        // already loaded stay visible.
        if (adapter.isEmpty()) {
            statusView.setStatus(TDStatusView.STATUS_ERROR);
        }
        // Passes true as the more-data flag so the list can ask again after an error.
        loadMoreContainer.loadMoreFinish(adapter.isEmpty(), true);
    }

    @Override
    public void onLoadMore(LoadMoreEvent event) {
        loader.loadCategoryList(params, page + 1, true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracts the header rows: with one header, position 1 is book 0; taps on the header or
        // past the last book are ignored.
        int index = position - listView.getHeaderViewsCount();
        if (index >= 0 && index < adapter.getCount()) {
            Intent intent = new Intent(this, BookInfoActivity.class);
            intent.putExtra("bookId", adapter.getBook(index).getBookId());
            startActivity(intent);
        }
    }

    /** The one-time guide over the list; a tap closes it. */
    void showTeachView() {
        View view = LayoutInflater.from(this).inflate(R.layout.category_teach_view, null);
        view.setOnClickListener(new CategoryBookListDismissListener(this));
        // Full-screen popup, so the guide covers the whole list until tapped.
        teachWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        teachWindow.showAtLocation(listView, android.view.Gravity.CENTER, 0, 0);
    }
}
