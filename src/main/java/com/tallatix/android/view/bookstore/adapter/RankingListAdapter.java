/*
 * Binds each ranked book to a row that shows its place, title, authors, intro and cover, and a tap
 * on the row opens BookInfoActivity with the book's id. The adapter keeps the caller's list rather
 * than a copy, so books added to that list appear once notifyDataSetChanged runs.
 */
package com.tallatix.android.view.bookstore.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tallatix.android.model.json.RankingBeen;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.bookstore.BookInfoActivity;
import com.tallatix.fenshu.R;

import java.util.List;

/**
 * Books of a ranking in their order; the list is the ranking result's own, which grows page by
 * page. A row opens the book's page.
 */
public class RankingListAdapter extends BaseAdapter {
    private final BaseActivity activity;
    private final List<RankingBeen> books;

    public RankingListAdapter(BaseActivity activity, List<RankingBeen> books) {
        this.activity = activity;
        this.books = books;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return books == null ? 0 : books.size();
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
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_ranking_book, parent, false);
        }
        // A row's place comes from its position, so position 0 shows 1.
        final RankingBeen book = books.get(position);
        ((TextView) convertView.findViewById(R.id.ranking_book_order)).setText(String.valueOf(position + 1));
        ((TextView) convertView.findViewById(R.id.ranking_book_name)).setText(book.getTitle());
        ((TextView) convertView.findViewById(R.id.ranking_book_author)).setText(book.getAuthors());
        ((TextView) convertView.findViewById(R.id.ranking_book_intro)).setText(book.getIntro());
        // The default cover shows until the image arrives; Glide also cancels any earlier load
        // into this recycled ImageView.
        Glide.with(activity).load(book.getCoverImage()).placeholder(R.drawable.default_book_cover)
                .into((ImageView) convertView.findViewById(R.id.ranking_book_cover));
        // The listener is set on every bind, so a recycled row opens the book it shows now, not
        // the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, BookInfoActivity.class);
                intent.putExtra("bookId", book.getBookId());
                activity.startActivity(intent);
            }
        });
        return convertView;
    }
}
