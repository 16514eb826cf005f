/*
 * List adapter for related book-list rows. setBooks replaces the contents and addBooks appends to
 * them, and both refresh the view. getView binds the cover, title, trimmed recommendation, book
 * count and a favourites count capped for display at 999+. It uses a view holder cached on each
 * recycled row. getBook returns the same entry as getItem, but typed.
 */
package com.tallatix.android.view.reader.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallatix.android.model.json.result.BookEndRelatedBooksInfo;
import com.tallatix.fenshu.R;

import java.util.ArrayList;
import java.util.List;

public class RelatedBooksAdapter extends BaseAdapter {

    private Context context;

    private List<BookEndRelatedBooksInfo> books;

    public RelatedBooksAdapter(Context context) {
        super();
        books = new ArrayList<BookEndRelatedBooksInfo>();
        this.context = context;

    }

    /**
     * A null list keeps the current contents instead of clearing them, and the view is refreshed
     * either way.
     */
    public void setBooks(List<BookEndRelatedBooksInfo> books) {
        if (books != null) {
            this.books.clear();
            this.books.addAll(books);
        }
        notifyDataSetChanged();
    }

    /**
     * Entries are appended after the existing ones. Null adds nothing, but the view is still
     * refreshed.
     */
    public void addBooks(List<BookEndRelatedBooksInfo> books) {
        if (books != null) {
            this.books.addAll(books);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return books.size();
    }

    @Override
    public Object getItem(int position) {
        return getBook(position);
    }

    /**
     * Like List.get, this throws IndexOutOfBoundsException for any position outside 0 to
     * getCount() minus 1.
     */
    public BookEndRelatedBooksInfo getBook(int position) {
        return books.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RelatedBooksViewHolder newsHolder;
        // A new row is inflated and its child views are cached in a holder on the tag, and a
        // recycled row takes the holder from its tag.
        if (convertView == null) {
            newsHolder = new RelatedBooksViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.bookend_related_list_layout, null);
            newsHolder.cover = (ImageView) convertView.findViewById(R.id.bookend_related_cover);
            newsHolder.name = (TextView) convertView.findViewById(R.id.bookend_related_name);
            newsHolder.recommendation = (TextView) convertView.findViewById(R.id.bookend_related_content);
            newsHolder.bookCount = (TextView) convertView.findViewById(R.id.bookend_related_booklist);
            newsHolder.favoritesCount = (TextView) convertView.findViewById(R.id.bookend_related_keepcount);
            convertView.setTag(newsHolder);
        } else {
            newsHolder = (RelatedBooksViewHolder) convertView.getTag();
        }

        if (books.size() > 0) {
            BookEndRelatedBooksInfo book = books.get(position);
            // Loading into the reused ImageView replaces any earlier Glide request for it, and the
            // default cover shows until the image arrives.
            com.bumptech.glide.Glide.with(context).load(book.getCoverImage()).placeholder(R.drawable.default_book_cover).centerCrop().into(newsHolder.cover);
            newsHolder.name.setText(book.getTitle());
            String recommendation = book.getRecommendation();
            // An empty recommendation clears the old text on a recycled row.
            if (!TextUtils.isEmpty(recommendation)) {
                newsHolder.recommendation.setText(recommendation.trim());
            } else {
                newsHolder.recommendation.setText("");
            }

            // The count has a fixed suffix appended, so a count of 5 shows as 5本.
            newsHolder.bookCount.setText(book.getBookCount() + "本");
            int favoritesCount = book.getFavoritesCount();
            // For example, 999 shows as 999 and 1000 shows as 999+. The empty-string concatenation
            // turns the int into text, because setText(int) would treat the number as a resource
            // id.
            if (favoritesCount <= 999) {
                newsHolder.favoritesCount.setText("" + favoritesCount);
            } else {
                newsHolder.favoritesCount.setText("999+");
            }
        }

        return convertView;
    }

    private class RelatedBooksViewHolder {
        ImageView cover;

        TextView name;

        TextView recommendation;

        TextView bookCount;

        TextView favoritesCount;
    }
}
