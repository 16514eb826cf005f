/*
 * At inflation, takes the first ListView child, becomes its scroll listener and adds a TextView
 * footer. Reaching the end of the list or clicking the footer calls tryLoadMore. That asks the
 * listener for a page only when no load is running and hasMore is set. loadMoreFinish clears
 * loading, stores hasMore and sets the footer to match.
 */
package com.tallatix.android.view.customControls.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Wraps the ListView given in XML, adds a footer to it and asks its listener for the next page
 * when the list is scrolled to the end.
 */
public class LoadMoreListViewContainer extends FrameLayout implements AbsListView.OnScrollListener, View.OnClickListener {

    private static final String LOADING_TEXT = "正在加载...";
    private static final String LOAD_MORE_TEXT = "点击加载更多";

    private ListView listView;
    private TextView footerView;
    private LoadMoreListener loadMoreListener;
    private String noMoreText = "没有更多了";
    /**
     * Set from a request until loadMoreFinish, so onScroll, which fires again and again at the
     * end, does not ask twice.
     */
    private boolean loading;
    /**
     * Starts false, so nothing loads until a loadMoreFinish call passes hasMore as true.
     */
    private boolean hasMore;
    /**
     * Records whether footerView is in the list, so it is added or removed at most once.
     */
    private boolean footerAdded;

    public LoadMoreListViewContainer(Context context) {
        this(context, null);
    }

    public LoadMoreListViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        footerView = new TextView(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
        footerView.setPadding(0, padding, 0, padding);
        footerView.setGravity(Gravity.CENTER);
        footerView.setTextColor(0xff999999);
        footerView.setText(LOADING_TEXT);
        footerView.setOnClickListener(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ListView) {
                listView = (ListView) getChildAt(i);
                // Replaces any scroll listener the list already had.
                listView.setOnScrollListener(this);
                showLoadMoreFooter();
                break;
            }
        }
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void setLoadMoreHandler(LoadMoreListener listener) {
        setLoadMoreListener(listener);
    }

    public void setNoMoreDataText(String text) {
        // Takes effect at the next loadMoreFinish; the text on screen does not change.
        this.noMoreText = text;
    }

    public void setNoMoreText(String text) {
        setNoMoreDataText(text);
    }

    public void showLoadMoreFooter() {
        if (listView != null && !footerAdded) {
            // Added as not selectable, so only the footer's own click listener reacts to it.
            listView.addFooterView(footerView, null, false);
            footerAdded = true;
        }
        footerView.setVisibility(View.VISIBLE);
        // Each show resets the text to loading; loadMoreFinish sets its own text afterwards.
        footerView.setText(LOADING_TEXT);
    }

    public void hideLoadMoreFooter() {
        if (listView != null && footerAdded) {
            listView.removeFooterView(footerView);
            footerAdded = false;
        }
    }

    /**
     * Ends a page load: an empty first page hides the footer, otherwise it offers the next page
     * or says that there is none.
     */
    public void loadMoreFinish(boolean emptyResult, boolean hasMore) {
        this.loading = false;
        this.hasMore = hasMore;
        // Cases: (true, false) removes the footer; (false, true) and (true, true) offer the next
        // page; (false, false) shows noMoreText.
        if (emptyResult && !hasMore) {
            hideLoadMoreFooter();
            return;
        }
        showLoadMoreFooter();
        footerView.setText(hasMore ? LOAD_MORE_TEXT : noMoreText);
    }

    private void tryLoadMore() {
        if (loading || !hasMore || loadMoreListener == null) {
            return;
        }
        loading = true;
        footerView.setText(LOADING_TEXT);
        loadMoreListener.onLoadMore(new LoadMoreEvent(this));
    }

    @Override
    public void onClick(View v) {
        tryLoadMore();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The footer counts in totalItemCount: 20 rows plus the footer make 21, so first 15 with 6
        // visible reaches the end.
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            tryLoadMore();
        }
    }
}
