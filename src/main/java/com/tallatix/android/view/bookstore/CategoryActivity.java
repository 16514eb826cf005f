/*
 * Loads the first level of categories into a three-column grid with pull-to-refresh. loadData
 * sends the request and hands the response to CategoryDataCallback, while items holds category
 * tags and section headers side by side; CategorySpanSizeLookup sizes each cell and the adapter
 * binds each one by type. The back-to-top button uses smoothMoveToPosition, which shares
 * shouldScroll and targetPosition with CategoryScrollListener when the target row is below the
 * screen.
 */
package com.tallatix.android.view.bookstore;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tallatix.android.common.download.LoginPromptHelper;
import com.tallatix.android.common.http.api.CategoryApi;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.TagBean;
import com.tallatix.android.model.json.result.CategoryData;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.customControls.TDStatusView;
import com.tallatix.android.view.customControls.pulltorefresh.PtrFrameLayout;
import com.tallatix.android.view.customControls.pulltorefresh.PtrHandler;
import com.tallatix.android.view.customControls.pulltorefresh.PtrUtil;
import com.tallatix.fenshu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * First level of the categories: a grid of category tags; a tag opens its book list.
 */
public class CategoryActivity extends BaseActivity implements PtrHandler {

    /**
     * TagBean and CategoryHeaderItem objects in display order; bind treats anything that is not a
     * TagBean as a header, so any other type would fail its cast.
     */
    final List<Object> items = new ArrayList<Object>();
    /** Start and end offsets of the sections in items. */
    final List<Integer> sectionIndexes = new ArrayList<Integer>();
    RecyclerView.Adapter adapter;
    PtrFrameLayout refreshLayout;
    TDStatusView statusView;
    RecyclerView recyclerView;
    View backTopView;
    boolean isDragging;
    /** Set when the target row was below the screen: the scroll goes on from onScrolled. */
    boolean shouldScroll;
    /**
     * The row still to be reached while shouldScroll is set.
     */
    int targetPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        findViewById(R.id.category_back).setOnClickListener(new CategoryBackClickListener(this));
        statusView = (TDStatusView) findViewById(R.id.category_status);
        statusView.setActionListener(new CategoryStatusListener(this));
        refreshLayout = (PtrFrameLayout) findViewById(R.id.category_refresh);
        refreshLayout.setRefreshHandler(this);
        recyclerView = (RecyclerView) findViewById(R.id.category_list);
        // Three columns; header rows take a full row, as CategoryHeaderItem notes.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        manager.setSpanSizeLookup(new CategorySpanSizeLookup(this, manager));
        recyclerView.setLayoutManager(manager);
        adapter = new CategoryAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new CategoryScrollListener(this));
        backTopView = findViewById(R.id.category_back_top);
        backTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backTopView.setVisibility(View.GONE);
                smoothMoveToPosition(recyclerView, 0);
            }
        });
        // The loading overlay shows only before the first request; a pull-to-refresh reuses
        // loadData without touching the overlay.
        statusView.setStatus(TDStatusView.STATUS_LOADING);
        loadData();
    }

    void loadData() {
        retrofit2.Call<RetrofitResult<CategoryData>> call = new LoginPromptHelper().buildRequest(null)
                .create(CategoryApi.class).fetchFirstLevel("3", "");
        addCall(call);
        call.enqueue(new CategoryDataCallback(this));
    }

    /**
     * Scrolls smoothly to a row: straight there when it is above or on screen, else to the screen's
     * end first, and then on from onScrolled.
     */
    void smoothMoveToPosition(RecyclerView view, int position) {
        // The cast holds because GridLayoutManager extends LinearLayoutManager.
        LinearLayoutManager manager = (LinearLayoutManager) view.getLayoutManager();
        int first = manager.findFirstVisibleItemPosition();
        int last = manager.findLastVisibleItemPosition();
        // Above the screen: smoothScrollToPosition brings the row to the top edge, e.g. position 0
        // while rows 10 to 18 are visible.
        if (position < first) {
            view.smoothScrollToPosition(position);
        } else if (position <= last) {
            // On screen: the child index is position minus first, so position 12 with first 10 is
            // child 2, and scrolling by its top lines it up with the top edge, which
            // smoothScrollToPosition would not do for a visible row.
            View child = view.getChildAt(position - first);
            if (child != null) {
                view.smoothScrollBy(0, child.getTop());
            }
        } else {
            // Below the screen: smoothScrollToPosition stops once the row just appears at the
            // bottom, so the flags let the scroll listener finish moving it to the top.
            view.smoothScrollToPosition(position);
            targetPosition = position;
            shouldScroll = true;
        }
    }

    @Override
    public boolean checkCanRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrUtil.canPullDown(frame, recyclerView, header);
    }

    @Override
    public void onRefresh(PtrFrameLayout frame) {
        loadData();
    }

    /** A section title in the grid; it spans the whole row. */
    static class CategoryHeaderItem {
        String title;

        CategoryHeaderItem(String title) {
            this.title = title;
        }
    }

    class CategoryListViewHolder extends RecyclerView.ViewHolder {
        final CategoryActivity activity = CategoryActivity.this;
        final TextView nameView;

        CategoryListViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.category_item_name);
        }

        void bind(Object item) {
            if (item instanceof TagBean) {
                nameView.setText(((TagBean) item).getCategoryName());
                // A fresh listener on every bind, because holders are reused for different tags.
                itemView.setOnClickListener(new CategoryTagClickListener(this, (TagBean) item));
            } else {
                nameView.setText(((CategoryHeaderItem) item).title);
                // Cleared so a reused holder now showing a header does not open the tag it showed
                // before.
                itemView.setOnClickListener(null);
            }
        }
    }

    private class CategoryAdapter extends RecyclerView.Adapter<CategoryListViewHolder> {
        @Override
        public CategoryListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Tags and headers share one layout, so the adapter declares no view types.
            return new CategoryListViewHolder(LayoutInflater.from(CategoryActivity.this).inflate(
                    R.layout.item_category_tag, parent, false));
        }

        @Override
        public void onBindViewHolder(CategoryListViewHolder holder, int position) {
            holder.bind(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
