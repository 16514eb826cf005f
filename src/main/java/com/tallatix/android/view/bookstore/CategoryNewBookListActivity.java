/*
 * Lists a category group's new books page by page through CategoryPageLoader, which reports to the
 * CategoryListener methods. The first page replaces the adapter's books and hides the loading
 * overlay, and later pages append; page holds the last page shown, so load-more always asks for
 * page plus one. Errors show the error overlay only when the list is empty, and the retry action
 * reloads the first page.
 */
package com.tallatix.android.view.bookstore;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.json.result.CategoryListData;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.bookstore.adapter.CategoryBookAdapter;
import com.tallatix.android.view.bookstore.category.CategoryListener;
import com.tallatix.android.view.bookstore.category.CategoryPageLoader;
import com.tallatix.android.view.customControls.TDStatusView;
import com.tallatix.android.view.customControls.pulltorefresh.LoadMoreEvent;
import com.tallatix.android.view.customControls.pulltorefresh.LoadMoreListViewContainer;
import com.tallatix.android.view.customControls.pulltorefresh.LoadMoreListener;
import com.tallatix.fenshu.R;

/**
 * This week's new books of a category group, page by page. Extras: category_book_list_title,
 * category_new_book_list_id.
 */
public class CategoryNewBookListActivity extends BaseActivity implements CategoryListener, LoadMoreListener,
        AdapterView.OnItemClickListener {

    private String categoryId;
    /**
     * Last page shown; reset to 1 whenever the first page arrives.
     */
    private int page = 1;
    private CategoryPageLoader loader;
    private CategoryBookAdapter adapter;
    private LoadMoreListViewContainer loadMoreContainer;
    private TDStatusView statusView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_new_book_list);
        categoryId = getIntent().getStringExtra("category_new_book_list_id");
        ((TextView) findViewById(R.id.category_new_book_title)).setText(getIntent().getStringExtra("category_book_list_title"));
        findViewById(R.id.category_new_book_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        statusView = (TDStatusView) findViewById(R.id.category_new_book_status);
        statusView.setActionListener(new TDStatusView.OnStatusActionListener() {
            @Override
            public void onStatusAction(int status, boolean isRetry) {
                if (status == TDStatusView.STATUS_ERROR) {
                    statusView.setStatus(TDStatusView.STATUS_LOADING);
                    // Retry goes back to the first page, not the page that failed.
                    loader.loadFirstPage(categoryId);
                }
            }
        });
        ListView listView = (ListView) findViewById(R.id.category_new_book_lv);
        adapter = new CategoryBookAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.category_new_book_loadmore);
        loadMoreContainer.setLoadMoreListener(this);
        loader = new CategoryPageLoader(this, this);
        statusView.setStatus(TDStatusView.STATUS_LOADING);
        loader.loadFirstPage(categoryId);
    }

    /** Page 1 comes here (loadFirstPage); later pages come to onLoaded. */
    @Override
    public void onLoadedMore(Object data) {
        // Reset because the first page has just replaced the whole list, so the next load-more
        // asks for page 2.
        page = 1;
        statusView.setStatus(TDStatusView.STATUS_GONE);
        adapter.replaceBooks(((CategoryListData) data).getBookList());
        loadMoreContainer.loadMoreFinish(adapter.isEmpty(), !ToolUtils.isListEmpty(((CategoryListData) data).getBookList()));
    }

    @Override
    public void onLoaded(Object data) {
        // Counted only on success, so a failed load-more asks for the same page again.
        page++;
        adapter.appendBooks(((CategoryListData) data).getBookList());
        loadMoreContainer.loadMoreFinish(adapter.isEmpty(), !ToolUtils.isListEmpty(((CategoryListData) data).getBookList()));
    }

    @Override
    public void onError(int errCode) {
        // The overlay replaces the list only when it is empty; rows already shown stay.
        if (adapter.isEmpty()) {
            statusView.setStatus(TDStatusView.STATUS_ERROR);
        }
        // Passes true as the more-data flag so load-more can be tried again.
        loadMoreContainer.loadMoreFinish(adapter.isEmpty(), true);
    }

    @Override
    public void onLoadMore(LoadMoreEvent event) {
        loader.loadPage(categoryId, page + 1, false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // No header is added here, so the position is the book index; positions past the adapter's
        // rows are ignored.
        if (position < adapter.getCount()) {
            Intent intent = new Intent(this, BookInfoActivity.class);
            intent.putExtra("bookId", adapter.getBook(position).getBookId());
            startActivity(intent);
        }
    }
}
