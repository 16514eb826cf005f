/*
 * Binds similar books to rows showing cover, title, author, an intro with all whitespace removed,
 * reading rate and word count; the row's category view is always hidden. Callers replace or extend
 * the list, each change triggers a redraw, and covers load through Glide.
 */
package com.tallatix.android.view.bookstore.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallatix.android.model.json.CategoryBookBean;
import com.tallatix.fenshu.R;

import java.util.ArrayList;
import java.util.List;

public class SimilarBookAdapter extends BaseAdapter {

    private Context context;

    private List<CategoryBookBean> books = new ArrayList<CategoryBookBean>();
    private String categoryId = "0";

    public SimilarBookAdapter(Context context) {
        this.context = context;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * A null list keeps the current books but still notifies.
     */
    public void replaceBooks(List<CategoryBookBean> datas) {
        if (null != datas) {
            books.clear();
            books.addAll(datas);
        }
        notifyDataSetChanged();
    }

    /**
     * Adds after the existing books; a null list adds nothing but still notifies.
     */
    public void appendBooks(List<CategoryBookBean> datas) {
        if (null != datas) {
            books.addAll(datas);
        }
        notifyDataSetChanged();
    }


    public CategoryBookBean getBook(int position) {
        return books.get(position);
    }

    @Override
    public int getCount() {
        return books.size();
    }

    @Override
    public Object getItem(int position) {
        return books.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.bookend_similar_list_layout, null);
            holder.cover = (ImageView) convertView.findViewById(R.id.bookend_similar_cover);
            holder.name = (TextView) convertView.findViewById(R.id.bookend_similar_name);
            holder.author = (TextView) convertView.findViewById(R.id.bookend_similar_author);
            holder.intro = (TextView) convertView.findViewById(R.id.bookend_similar_content);
            holder.updateRate = (TextView) convertView.findViewById(R.id.bookend_similar_zhuidu);
            holder.wordCount = (TextView) convertView.findViewById(R.id.bookend_similar_words);
            // Hidden once at inflation; recycled rows keep it hidden because no bind shows it
            // again.
            convertView.findViewById(R.id.bookend_similar_category).setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CategoryBookBean book = books.get(position);
        holder.name.setText(book.getTitle());
        holder.author.setText("作者：" + book.getAuthors());
        holder.intro.setMaxLines(2);
        String intro = book.getIntro();
        // Removes every whitespace character, including those inside the text, so "A  b\nc"
        // becomes "Abc"; a null intro would throw NullPointerException here.
        intro = intro.replaceAll("\\s*", "");
        holder.intro.setText(intro.trim());

        // A null or empty rate clears the field, so a recycled row drops the previous book's rate;
        // otherwise the rate is shown after the 追读率 prefix.
        if (TextUtils.isEmpty(book.getReadingRate())) {
            holder.updateRate.setText("");
        } else {
            holder.updateRate.setText("追读率" + book.getReadingRate());
        }

        // The word count is shown as given, with no prefix.
        holder.wordCount.setText(book.getNumOfChars());

        // The placeholder shows until Glide loads the cover and center-crops it.
        com.bumptech.glide.Glide.with(context).load(book.getCoverImage()).placeholder(R.drawable.default_book_cover).centerCrop().into(holder.cover);
        return convertView;
    }

    private static class ViewHolder {
        ImageView cover;
        TextView name;
        TextView author;
        TextView intro;
        TextView updateRate;
        TextView wordCount;
    }

}
