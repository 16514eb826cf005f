/*
 * Binds a list of category books to recycled rows that show the cover, title, author, intro and up
 * to three tags. Callers replace or extend the list, and each change triggers a redraw. Tags with
 * empty text are hidden, the author line is hidden when a book has no authors, and covers load
 * through Glide with a default image shown first.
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

public class CategoryBookAdapter extends BaseAdapter {

    private List<CategoryBookBean> books = new ArrayList<CategoryBookBean>();
    private Context context;
    public CategoryBookAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list keeps the current books but still notifies, so the list redraws unchanged.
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
        // Ids are positions, so they shift when books are replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated without a parent and caches its views in a ViewHolder on its tag;
        // recycled rows reuse that holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_category_new_book, null);
            holder.infoLine = convertView.findViewById(R.id.layout_info_line_2);
            holder.cover = (ImageView) convertView.findViewById(R.id.book_cover);
            holder.name = (TextView) convertView.findViewById(R.id.book_name);
            holder.author = (TextView) convertView.findViewById(R.id.book_author);
            holder.intro = (TextView) convertView.findViewById(R.id.book_intro);
			holder.tag1 = (TextView) convertView.findViewById(R.id.tag1);
			holder.tag2 = (TextView) convertView.findViewById(R.id.tag2);
			holder.tag3 = (TextView) convertView.findViewById(R.id.tag3);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        CategoryBookBean book = books.get(position);

        String category = book.getSecondCategory();
        String subcotegory = book.getThirdCategory();
        String wordNumCategory = book.getNumOfChars();

        holder.name.setText(book.getTitle());
        holder.author.setText(book.getAuthors());
        holder.intro.setMaxLines(2);
        holder.intro.setText(book.getIntro());
        // Tags are set on every bind, so a recycled row that showed a tag hides it again when this
        // book's value is empty.
        setTextOrHide(holder.tag1, category);
        setTextOrHide(holder.tag2, subcotegory);
        setTextOrHide(holder.tag3, wordNumCategory);
        // Both branches set visibility so that a recycled row doesn't keep the previous book's
        // state.
        if (book.isAuthorsEmpty()) {
            holder.infoLine.setVisibility(View.GONE);
        } else {
            holder.infoLine.setVisibility(View.VISIBLE);
        }
        // Glide shows the placeholder until the cover loads, then center-crops it into the row's
        // image.
        com.bumptech.glide.Glide.with(context).load(book.getCoverImage()).placeholder(R.drawable.default_book_cover).centerCrop().into(holder.cover);
        return convertView;
    }
    /**
     * Hides the view for null or empty text; otherwise makes it visible and sets the text.
     */
    private void setTextOrHide(TextView textView, String str){
		if(TextUtils.isEmpty(str)){
			textView.setVisibility(View.GONE);
		}else{
			textView.setVisibility(View.VISIBLE);
			textView.setText(str);
		}
	}

    private static class ViewHolder {
        View infoLine;
        ImageView cover;
        TextView name,author,intro,tag1,tag2,tag3;
    }
}
