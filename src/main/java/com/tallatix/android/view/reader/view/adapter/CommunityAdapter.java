/*
 * List adapter for community question rows. addItems appends entries to an internal list and
 * refreshes the view. getView binds each entry's question, follow count and answer count into a
 * row whose child views are cached in a holder stored on the row's tag. showDivider affects only
 * the last row, and every other row always shows its divider. The position is used as the item id.
 */
package com.tallatix.android.view.reader.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tallatix.android.model.json.result.BookEndCommunityInfo;
import com.tallatix.fenshu.R;

import java.util.ArrayList;
import java.util.List;

public class CommunityAdapter extends BaseAdapter {

    private Context context;

    private List<BookEndCommunityInfo> items;

    /**
     * This defaults to true, so the last row shows its divider until setShowDivider(false) is
     * called.
     */
    private boolean showDivider = true;

    public CommunityAdapter(Context context) {
        super();
        items = new ArrayList<BookEndCommunityInfo>();
        this.context = context;

    }

    /**
     * This appends rather than replaces. A null list adds nothing, but notifyDataSetChanged still
     * runs.
     */
    public void addItems(List<BookEndCommunityInfo> items) {
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * This does not call notifyDataSetChanged, so rows already on screen keep their old divider
     * state until they are bound again.
     */
    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommunityViewHolder newsHolder;
        // A row in first use is inflated and its child views are stored in a holder set as its
        // tag. A recycled row reads the holder back instead of calling findViewById again.
        if (convertView == null) {
            newsHolder = new CommunityViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.book_end_yutang_item_layout, null);
            newsHolder.question = (TextView) convertView.findViewById(R.id.bookend_yutang_question);
            newsHolder.follow = (TextView) convertView.findViewById(R.id.bookend_yutang_follow);
            newsHolder.answer = (TextView) convertView.findViewById(R.id.bookend_yutang_answer);
            newsHolder.divider = convertView.findViewById(R.id.bookend_yutang_divider);
            convertView.setTag(newsHolder);
        } else {
            newsHolder = (CommunityViewHolder) convertView.getTag();
        }

        if (items.size() > 0) {
            BookEndCommunityInfo yutang = items.get(position);
            newsHolder.question.setText(yutang.getCommunityQuestion());
            // Each count has a fixed suffix appended, so a follow count of 12 shows as 12人关注.
            newsHolder.follow.setText(yutang.getCommunityFollowCount() + "人关注");
            newsHolder.answer.setText(yutang.getCommunityAnswerCount() + "个回答");
        }
        // The last row hides its divider unless dividers are requested for it
        if (position == getCount() - 1 && !showDivider) {
            // For example, with 3 items and showDivider false, position 2 hides its divider and
            // positions 0 and 1 show theirs.
            newsHolder.divider.setVisibility(View.GONE);
        } else {
            // VISIBLE is set explicitly because a recycled row may have been GONE when it was last
            // bound as the final row.
            newsHolder.divider.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    private class CommunityViewHolder {
        TextView question;

        TextView follow;

        TextView answer;

        View divider;
    }
}
