/*
 * Adds the same gap below each item of a RecyclerView list; the gap size comes from a dimension
 * resource.
 */
package com.tallatix.android.view.homepage.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tallatix.fenshu.R;

/**
 * 列表间隔
 */

public class BookListSpaceDecoration extends RecyclerView.ItemDecoration {

    /**
     * Gap height in pixels, read once in the constructor and reused for every item.
     */
    private int bottomSpacing;

    public BookListSpaceDecoration(Context context) {
        super();
        bottomSpacing = context.getResources().getDimensionPixelSize(R.dimen.book_list_space);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Only the bottom edge is set, so the other three edges keep the values the base call
        // left.
        outRect.bottom = bottomSpacing;
    }
}
