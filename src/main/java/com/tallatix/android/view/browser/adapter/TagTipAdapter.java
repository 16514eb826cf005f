/*
 * List adapter for search suggestions. Each row shows a tag's name with the current keyword
 * highlighted, plus an icon and a coloured type label chosen by the tag's type. Rows are recycled
 * through a TagViewHolder stored as the view tag. setKeyword redraws the visible rows. The
 * caller's list is stored by reference, so getCount and getTag always read that list.
 */
package com.tallatix.android.view.browser.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.view.customControls.TagListView;
import com.tallatix.fenshu.R;

import java.util.List;

/**
 * 搜索提示列表
 */
public class TagTipAdapter extends BaseAdapter {

    Context context;
    List<TagListView.Tag> tags;
    /**
     * A null or empty keyword means no highlighting; it changes only through setKeyword.
     */
    private String keyword;

    public TagTipAdapter(List<TagListView.Tag> tags, Context context) {
        this.tags = tags;
        this.context = context;
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    public TagListView.Tag getTag(int pos) {
        return tags.get(pos);
    }

    @Override
    public Object getItem(int i) {
        return getTag(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        TagViewHolder holder;
        // A new row inflates item_search_tip, and its holder finds the children and registers
        // itself as the tag. Recycled rows read that holder back.
        if (convertView == null) {
            holder = new TagViewHolder();
            convertView = (LayoutInflater.from(context).inflate(R.layout.item_search_tip, viewGroup, false));
            holder.bindView(convertView);
        } else {
            holder = (TagViewHolder) convertView.getTag();
        }
        holder.bind(i);
        return convertView;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
        notifyDataSetChanged();
    }

    private class TagViewHolder {

        ImageView iconView;
        TextView nameView;
        TextView typeView;

        private void bind(int pos) {
            TagListView.Tag tag = getTag(pos);
            // A new rounded background is built on each bind, with a 5 dp corner radius converted
            // to pixels.
            GradientDrawable myGrad = new GradientDrawable();
            myGrad.setCornerRadius(ToolUtils.dpToPx(5.0F));
            // Types 1, 2 and 5 show a text label on a coloured badge. Type 3 shows only its icon
            // and hides the label.
            switch (tag.getType()) {
                case 1:
                    iconView.setImageResource(R.drawable.icon_search_author);
                    typeView.setText("作者");
                    typeView.setVisibility(View.VISIBLE);
                    myGrad.setColor(0xFFFEA738);
                    typeView.setBackgroundDrawable(myGrad);
                    break;
                case 2:
                    iconView.setImageResource(R.drawable.icon_search_tip);
                    myGrad.setColor(0xFF99C938);
                    typeView.setBackgroundDrawable(myGrad);
                    typeView.setText("标签");
                    typeView.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    iconView.setImageResource(R.drawable.icon_tip_search);
                    typeView.setVisibility(View.GONE);
                    break;
                case 5:
                    iconView.setImageResource(R.drawable.icon_search_tip);
                    myGrad.setColor(0xFFFF6160);
                    typeView.setBackgroundDrawable(myGrad);
                    typeView.setText("分类");
                    typeView.setVisibility(View.VISIBLE);
                    break;

            }
            String n = tag.getName();
            SpannableString str = new SpannableString(n);
            int p = 0;
            if (!TextUtils.isEmpty(keyword)) {
                // Colours every occurrence, stepping one character past each start so that
                // overlapping matches count. Keyword "ab" in "abcab" colours 0-2 and 3-5.
                while ((p = n.indexOf(keyword, p)) != -1) {
                    str.setSpan(new ForegroundColorSpan(0xFF007AFF), p, p + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    p += 1;
                }
            }
            nameView.setText(str);
        }

        private void bindView(View view) {
            // The holder registers as the tag before the lookups, and getView's recycled branch
            // depends on that tag.
            view.setTag(this);
            iconView = (ImageView) view.findViewById(R.id.iv_type);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            typeView = (TextView) view.findViewById(R.id.tv_type);
        }
    }
}
