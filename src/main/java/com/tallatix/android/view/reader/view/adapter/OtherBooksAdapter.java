/*
 * List adapter for book rows. addBooks appends a batch and refreshes the view. getView binds the
 * cover, name, reading rate, trimmed description, category and character count into a recycled
 * row, using a view holder cached on the row's tag. Glide loads the cover asynchronously with a
 * default cover as placeholder and crops it to the centre. The position serves as the item id.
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

import com.tallatix.android.model.json.result.BookEndPageBooksInfo;
import com.tallatix.fenshu.R;

import java.util.ArrayList;
import java.util.List;

public class OtherBooksAdapter extends BaseAdapter {

    private Context context;

    private List<BookEndPageBooksInfo> books;

    public OtherBooksAdapter(Context context) {
        super();
        books = new ArrayList<BookEndPageBooksInfo>();
        this.context = context;

    }

    /**
     * Entries are appended after the existing ones. A null argument leaves the list unchanged, but
     * notifyDataSetChanged still runs.
     */
    public void addBooks(List<BookEndPageBooksInfo> books) {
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
        return books.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OtherBooksViewHolder newsHolder;
        // A new row is inflated and its child views are cached in a holder on the tag, and a
        // recycled row reuses that holder.
        if (convertView == null) {
            newsHolder = new OtherBooksViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.book_end_otherbook_item_layout, null);
            newsHolder.cover = (ImageView) convertView.findViewById(R.id.bookend_otherbook_cover);
            newsHolder.name = (TextView) convertView.findViewById(R.id.bookend_otherbook_name);
            newsHolder.readingRate = (TextView) convertView.findViewById(R.id.bookend_otherbook_zhuidu);
            newsHolder.description = (TextView) convertView.findViewById(R.id.bookend_otherbook_content);
            newsHolder.category = (TextView) convertView.findViewById(R.id.bookend_otherbook_category);
            newsHolder.words = (TextView) convertView.findViewById(R.id.bookend_otherbook_words);
            convertView.setTag(newsHolder);
        } else {
            newsHolder = (OtherBooksViewHolder) convertView.getTag();
        }

        if (books.size() > 0) {
            BookEndPageBooksInfo book = books.get(position);
            // A new Glide load into the same ImageView replaces any earlier request for it, so a
            // recycled row gets this book's cover and not a previous one's.
            com.bumptech.glide.Glide.with(context).load(book.getPicUrl()).placeholder(R.drawable.default_book_cover).centerCrop().into(newsHolder.cover);
            newsHolder.name.setText(book.getName());
            // A null or empty rate clears the text instead of showing the prefix alone. Otherwise
            // the rate follows the fixed prefix, so a rate string 80% shows as 追读率80%.
            if (TextUtils.isEmpty(book.getReadingRate())) {
                newsHolder.readingRate.setText("");
            } else {
                newsHolder.readingRate.setText("追读率" + book.getReadingRate());
            }
            String description = book.getDescription();
            // An empty description clears the text so a recycled row does not keep an earlier one.
            if (!TextUtils.isEmpty(description)) {
                newsHolder.description.setText(description.trim());
            } else {
                newsHolder.description.setText("");
            }

            // Category and character count are set with no empty check, so they are shown exactly
            // as the model returns them.
            newsHolder.category.setText(book.getCategory());
            newsHolder.words.setText(book.getNumOfChars());
        }

        return convertView;
    }

    private class OtherBooksViewHolder {
        ImageView cover;

        TextView name;

        TextView readingRate;

        TextView description;

        TextView category;

        TextView words;
    }
}
