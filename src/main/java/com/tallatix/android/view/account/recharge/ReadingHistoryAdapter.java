/*
 * Shows the user's reading history, one row per record with cover, title, author, progress text
 * and last reading time. The adapter keeps its own list: setItems copies a new list in,
 * appendItems adds to the end and clearItems empties it. Each of these notifies the view so it
 * redraws. getItemAt gives callers typed access to a record at a position.
 */
package com.tallatix.android.view.account.recharge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tallatix.android.common.database.ormlite.table.ReadingHistoryModel;
import com.tallatix.fenshu.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的阅读历史
 */

public class ReadingHistoryAdapter extends BaseAdapter {
    private List<ReadingHistoryModel> histories = new ArrayList<>();
    /**
     * One formatter serves every row. getView runs on the UI thread, so the formatter is not used
     * from several threads. Times render as year-month-day hour:minute in the default locale.
     */
    private SimpleDateFormat dateFormat;
    private Context context;

    public ReadingHistoryAdapter(Context context) {
        this.context = context;
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    }

    public void setItems(List<ReadingHistoryModel> modelData) {
        // A null list keeps the current records but still triggers a redraw.
        if (modelData != null) {
            histories.clear();
            histories.addAll(modelData);
        }
        notifyDataSetChanged();
    }

    public void appendItems(List<ReadingHistoryModel> modelData) {
        if (modelData != null) {
            histories.addAll(modelData);
        }
        notifyDataSetChanged();
    }

    public void clearItems() {
        histories.clear();
        notifyDataSetChanged();
    }

    public ReadingHistoryModel getItemAt(int pos) {
        // Throws for a position outside the current list, just like the list itself.
        return histories.get(pos);
    }

    @Override
    public int getCount() {
        return histories.size();
    }

    @Override
    public Object getItem(int i) {
        return histories.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // New rows inflate the layout and cache their five views; recycled rows reuse the holder
        // from the tag.
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_reading_history, null);
            viewHolder.coverView = (ImageView) convertView.findViewById(R.id.book_cover);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.book_name);
            viewHolder.authorText = (TextView) convertView.findViewById(R.id.book_author);
            viewHolder.progressText = (TextView) convertView.findViewById(R.id.book_reading_progress);
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.book_reading_time);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ReadingHistoryModel history = histories.get(position);
        // The default cover shows until the image arrives, and the image is then center-cropped
        // into the view.
        Glide.with(context).load(history.getBookCoverUrl()).placeholder(R.drawable.default_book_cover).centerCrop().into(viewHolder.coverView);
        viewHolder.nameText.setText(history.getBookName());
        // The author name is prefixed with a fixed label.
        viewHolder.authorText.setText("作者：" + history.getBookAuthor());
        viewHolder.progressText.setText(history.getBookReadingProgress());
        viewHolder.timeText.setText(dateFormat.format(history.getBookReadingTime()));
        return convertView;
    }

    private static class ViewHolder{
        ImageView coverView;
        TextView nameText;
        TextView authorText;
        TextView progressText;
        TextView timeText;
    }
}
