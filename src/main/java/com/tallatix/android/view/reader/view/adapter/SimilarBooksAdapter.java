/*
 * List adapter for similar-book rows whose layout depends on layoutMode, which is fixed when the
 * adapter is built. Mode 1 hides the author and stretches the category block to full width,
 * aligned left. Any other value shows an author line. setBooks replaces the list and addBooks
 * appends to it, each refreshing the view. getView binds the cover, name, reading rate, trimmed
 * description, category and character count through a view holder cached on the row's tag.
 */
package com.tallatix.android.view.reader.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallatix.android.model.json.result.BookEndPageBooksInfo;
import com.tallatix.fenshu.R;

import java.util.ArrayList;
import java.util.List;

public class SimilarBooksAdapter extends BaseAdapter {

    private Context context;

    private List<BookEndPageBooksInfo> books;

    /**
     * No method changes this after construction, so every row of one adapter takes the same layout
     * branch. The value 1 selects the layout without the author line.
     */
    private int layoutMode;

    public SimilarBooksAdapter(Context context, int layoutMode) {
        super();
        books = new ArrayList<BookEndPageBooksInfo>();
        this.context = context;
        this.layoutMode = layoutMode;
    }

    /**
     * A null argument leaves the existing books in place, and notifyDataSetChanged runs either
     * way.
     */
    public void setBooks(List<BookEndPageBooksInfo> books) {
        if (books != null) {
            this.books.clear();
            this.books.addAll(books);
        }
        notifyDataSetChanged();
    }

    /**
     * Entries are appended after the existing ones, and a null list adds nothing.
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
        return getBook(position);
    }

    public BookEndPageBooksInfo getBook(int position) {
        return books.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SimilarBooksViewHolder newsHolder;
        // The first use of a row inflates it and caches all eight child views in a holder on the
        // tag, and recycled rows reuse that holder.
        if (convertView == null) {
            newsHolder = new SimilarBooksViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.bookend_similar_list_layout, null);
            newsHolder.cover = (ImageView) convertView.findViewById(R.id.bookend_similar_cover);
            newsHolder.name = (TextView) convertView.findViewById(R.id.bookend_similar_name);
            newsHolder.readingRate = (TextView) convertView.findViewById(R.id.bookend_similar_zhuidu);
            newsHolder.description = (TextView) convertView.findViewById(R.id.bookend_similar_content);
            newsHolder.author = (TextView) convertView.findViewById(R.id.bookend_similar_author);
            newsHolder.categoryLayout = convertView.findViewById(R.id.bookend_category_ll);
            newsHolder.category = (TextView) convertView.findViewById(R.id.bookend_similar_category);
            newsHolder.words = (TextView) convertView.findViewById(R.id.bookend_similar_words);
            convertView.setTag(newsHolder);
        } else {
            newsHolder = (SimilarBooksViewHolder) convertView.getTag();
        }

        if (books.size() > 0) {
            BookEndPageBooksInfo book = books.get(position);
            // A new Glide load into the reused ImageView replaces any earlier one, so a recycled
            // row gets this book's cover. The default cover shows until the image loads.
            com.bumptech.glide.Glide.with(context).load(book.getPicUrl()).placeholder(R.drawable.default_book_cover).centerCrop().into(newsHolder.cover);
            newsHolder.name.setText(book.getName());
            // A null or empty rate clears the field. Otherwise the rate follows the fixed prefix,
            // so 80% shows as 追读率80%.
            if (TextUtils.isEmpty(book.getReadingRate())) {
                newsHolder.readingRate.setText("");
            } else {
                newsHolder.readingRate.setText("追读率" + book.getReadingRate());
            }
            String description = book.getDescription();
            // Clearing on an empty description keeps a recycled row from showing the previous
            // book's text.
            if (!TextUtils.isEmpty(description)) {
                newsHolder.description.setText(description.trim());
            } else {
                newsHolder.description.setText("");
            }
            // In mode 1, new layout params are built on every bind. They replace the category
            // block's inflated params with match-parent width, wrap-content height and left
            // alignment to the parent, so any rules set in the layout file for that view are
            // dropped.
            if (layoutMode == 1) {
                newsHolder.author.setVisibility(View.GONE);
                RelativeLayout.LayoutParams lp_2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);//包裹内容
                lp_2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                newsHolder.categoryLayout.setLayoutParams(lp_2);
            } else {
                // The author is set VISIBLE explicitly, and the name follows a fixed prefix, so
                // author X shows as 作者：X.
                newsHolder.author.setVisibility(View.VISIBLE);
                newsHolder.author.setText("作者：" + book.getAuthor());
            }
            // Category and character count are set without an empty check, so a recycled row
            // always gets this book's values.
            newsHolder.category.setText(book.getCategory());
            newsHolder.words.setText(book.getNumOfChars());
        }

        return convertView;
    }

    private class SimilarBooksViewHolder {
        ImageView cover;

        TextView name;

        TextView readingRate;

        TextView description;

        TextView author;

        View categoryLayout;

        TextView category;

        TextView words;
    }
}
