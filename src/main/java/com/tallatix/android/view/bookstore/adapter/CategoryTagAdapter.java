/*
 * Copies the given tags into its own list and lays them out for a grid of COLUMNS columns, padding
 * the count up to a whole row. Filler cells show an empty name and return a null item, so a caller
 * checks getTagCount before treating a position as a tag.
 */
package com.tallatix.android.view.bookstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tallatix.android.model.json.TagBean;
import com.tallatix.fenshu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Category tags in a grid of four columns; the last row is filled up with blank cells, so only
 * positions below getTagCount() hold a tag.
 */
public class CategoryTagAdapter extends BaseAdapter {
    private static final int COLUMNS = 4;
    private final Context context;
    private final List<TagBean> tags = new ArrayList<TagBean>();

    public CategoryTagAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<TagBean> data) {
        // A null list clears the grid.
        tags.clear();
        if (data != null) {
            tags.addAll(data);
        }
        notifyDataSetChanged();
    }

    public int getTagCount() {
        return tags.size();
    }

    @Override
    public int getCount() {
        // Rounds up to a multiple of four: 5 tags give (5+3)/4*4 = 8 cells, 4 tags give 4, and
        // none give 0.
        return (tags.size() + COLUMNS - 1) / COLUMNS * COLUMNS;
    }

    @Override
    public Object getItem(int position) {
        return position < tags.size() ? tags.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_category_tag, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.category_item_name))
                .setText(position < tags.size() ? tags.get(position).getCategoryName() : "");
        return convertView;
    }
}
