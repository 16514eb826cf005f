/*
 * List adapter that shows a BookResult's books as search rows and reuses each row's
 * SearchItemHolder through the view tag. getView binds position i with the current keyword. bind
 * then sets the tag and add-button visibility and, by result type, which texts get keyword
 * highlights. The adapter and every holder share one BookResult, whose match flag and type apply
 * to all rows alike. setKeyword stores new search text and redraws the rows, so the highlights
 * follow it.
 */
package com.tallatix.android.view.browser.adapter;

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

import com.bumptech.glide.Glide;
import com.tallatix.android.model.json.result.BookResult;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.fenshu.R;

public class BookResultAdapter extends BaseAdapter {

    /**
     * Shared with every holder; its count, items, match flag and type drive all rows.
     */
    private BookResult result;
    private BaseActivity activity;
    /**
     * A null or empty keyword means no highlighting. Set it through setKeyword so the list
     * redraws.
     */
    String keyword;

    public BookResultAdapter(BaseActivity context, BookResult bookResult) {
        activity = context;
        result = bookResult;
    }

    @Override
    public int getCount() {
        // Row count, getItem and getBookInfo all read the same BookResult by position.
        return result.getCount();
    }

    @Override
    public Object getItem(int i) {
        return getBookInfo(i);
    }

    public BookResult.SearchBookInfo getBookInfo(int pos) {
        return result.getItem(pos);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        SearchItemHolder holder;
        // A new row inflates the layout and builds a holder, which stores itself as the view's
        // tag. A recycled row reads that tag back, so convertView must come from this adapter.
        if (convertView == null) {
            convertView = (LayoutInflater.from(activity).inflate(R.layout.item_search_result_same, viewGroup, false));
            holder = new SearchItemHolder(convertView, result, activity);
            convertView = holder.itemView;
        } else {
            holder = (SearchItemHolder) convertView.getTag();
        }
        holder.bind(getBookInfo(i), keyword);
        // The last row hides addTopView after bind. With count 5, only i == 4 loses it. bind shows
        // it again for matched results, so a recycled view regains it at other positions.
        if(i==getCount()-1){
            holder.addTopView.setVisibility(View.GONE);
        }
        return convertView;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
        // Redraws the visible rows so the new highlights appear; the data is not changed.
        notifyDataSetChanged();
    }

    /**
     * Caches a row's child views together with the shared result and activity that the click
     * listeners use.
     */
    public static class SearchItemHolder {

        BookResult result;
        BaseActivity activity;
        View itemView;
        View rootLayout;
        ImageView coverView;
        ImageView addView;
        ImageView addTopView;
        TextView tagView1;
        TextView tagView2;
        TextView tagView3;
        TextView tagView4;
        TextView bookNameView;
        TextView authorView;
        TextView descriptionView;

        /**
         * Looks up every child once and sets itself as itemView's tag, which getView's recycled
         * branch relies on.
         */
        public SearchItemHolder(View itemView, BookResult result, BaseActivity activity) {
            this.result = result;
            this.activity = activity;
            this.itemView = itemView;
            this.tagView1 = (TextView) this.itemView.findViewById(R.id.item_result_tag1);
            this.tagView2 = (TextView) this.itemView.findViewById(R.id.item_result_tag2);
            this.tagView3 = (TextView) this.itemView.findViewById(R.id.item_result_tag3);
            this.tagView4 = (TextView) this.itemView.findViewById(R.id.item_result_tag4);
            this.bookNameView = (TextView) this.itemView.findViewById(R.id.tv_bookname);
            this.authorView = (TextView) this.itemView.findViewById(R.id.tv_author);
            this.descriptionView = (TextView) this.itemView.findViewById(R.id.tv_description);
            this.coverView = (ImageView) this.itemView.findViewById(R.id.iv_bookcover);
            this.rootLayout = this.itemView.findViewById(R.id.ll);
            this.addView = (ImageView) this.itemView.findViewById(R.id.iv_add);
            this.addTopView = (ImageView) this.itemView.findViewById(R.id.iv_add_top);
            this.itemView.setTag(this);
        }

        /**
         * A recycled row still shows the previous book, so every changeable view is reset here.
         * Each tag view is hidden when its text is empty. tagView4 is always hidden first and only
         * types 2 and 5 may show it.
         */
        public void bind(final BookResult.SearchBookInfo info, String keyword) {
            // Glide shows default_book_cover until this book's cover loads.
            Glide.with(activity).load(info.getPicUrl()).placeholder(R.drawable.default_book_cover).into(coverView);
            // A new listener per bind captures this row's info, so a recycled row opens the book
            // it now shows.
            rootLayout.setOnClickListener(new BookClickListener(this, info));
            descriptionView.setText(info.getDescription());
            descriptionView.setMaxLines(2);
            tagView1.setText(info.getCategoryName());
            tagView2.setText(info.getCategoryNextName());
            tagView3.setText(info.getCountOfChars());

            if (TextUtils.isEmpty(info.getCountOfChars())) {
                tagView3.setVisibility(View.GONE);
            } else {
                tagView3.setVisibility(View.VISIBLE);
            }

            tagView4.setText(info.getPop());

            if (TextUtils.isEmpty(info.getCategoryName())) {
                tagView1.setVisibility(View.GONE);
            } else {
                tagView1.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(info.getCategoryNextName())) {
                tagView2.setVisibility(View.GONE);
            } else {
                tagView2.setVisibility(View.VISIBLE);
            }
            tagView4.setVisibility(View.GONE);

            // With a match, both add buttons show, and the result type decides which texts get
            // highlights.
            if (result.isHaseMatch()) {
                addView.setVisibility(View.VISIBLE);
                addTopView.setVisibility(View.VISIBLE);
                addView.setOnClickListener(new AddBookClickListener(this, info));
                switch (result.getType()) {
                    case 1:
                        bookNameView.setText(info.getName());
                        SpannableString authorString = new SpannableString(info.getAuthor());
                        int pos = 0;
                        if (!TextUtils.isEmpty(keyword)) {
                            // Colours every occurrence of the keyword in the author, stepping one
                            // character past each hit so that overlapping matches count. Keyword
                            // "aa" in "aaa" colours 0-2 and 1-3.
                            while ((pos = info.getAuthor().indexOf(keyword, pos)) != -1) {
                                authorString.setSpan(new ForegroundColorSpan(0xFF007AFF), pos, pos + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                pos += 1;
                            }
                        }
                        authorView.setText(authorString);
                        break;
                    case 2:
                    case 5:
                        // Types 2 and 5 hide both category tags, show the pop tag only if it is
                        // non-empty, and set name and author as plain text.
                        tagView1.setVisibility(View.GONE);
                        tagView2.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(info.getPop())) {
                            tagView4.setVisibility(View.VISIBLE);
                        }
                        bookNameView.setText(info.getName());
                        authorView.setText(info.getAuthor());
                        break;
                    case 3:
                        // Type 3 highlights the keyword in both name and author, using the same
                        // overlapping search as type 1.
                        SpannableString str = new SpannableString(info.getName());
                        int p = 0;
                        if (!TextUtils.isEmpty(keyword)) {
                            while ((p = info.getName().indexOf(keyword, p)) != -1) {
                                str.setSpan(new ForegroundColorSpan(0xFF007AFF), p, p + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                p += 1;
                            }
                        }
                        bookNameView.setText(str);
                        authorString = new SpannableString(info.getAuthor());
                        p = 0;
                        if (!TextUtils.isEmpty(keyword)) {
                            while ((p = info.getAuthor().indexOf(keyword, p)) != -1) {
                                authorString.setSpan(new ForegroundColorSpan(0xFF007AFF), p, p + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                p += 1;
                            }
                        }
                        authorView.setText(authorString);
                        break;
                }
            } else {
                // Without a match, both add buttons are hidden and name and author are plain text;
                // the keyword is ignored.
                addView.setVisibility(View.GONE);
                addTopView.setVisibility(View.GONE);
                bookNameView.setText(info.getName());
                authorView.setText(info.getAuthor());
            }
        }
    }
}
