/*
 * Renders BookMarkInfo entries as bookmark rows, each with a label, a first line of text, a
 * relative time and an optional delete icon. The label is the chapter name when the bookmark has
 * no book path. Otherwise it is a percentage of the total size reported by MyBookActivity's page
 * view. When delete icons are on, tapping one passes the row's position to the DeleteCallback
 * through a BookMarkDeleteListener. updateBookmarks swaps in a new list and flag and invalidates
 * the whole list.
 */
package com.tallatix.android.view.listPage.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.BookMarkInfo;
import com.tallatix.android.view.readbook.MyBookActivity;
import com.tallatix.fenshu.R;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class BookMarkAdapter extends BaseAdapter {
    private class BookMarkViewHolder {
        TextView chapterView;
        TextView contentView;
        TextView timeView;
        ImageView deleteView;
    }

    /**
     * Receives the position of the row whose delete icon was tapped. That is the position captured
     * when the row was last bound.
     */
    public interface DeleteCallback {
        void onDelete(int position);
    }

    /**
     * Package-visible so BookMarkDeleteListener can reach it. It is called on each delete tap, so
     * it must be non-null whenever delete icons are shown.
     */
    DeleteCallback deleteCallback;
    /**
     * Kept as given, not copied, so the caller's changes to this list appear after the next
     * redraw.
     */
    private List<BookMarkInfo> bookmarks;
    private DecimalFormat percentFormat;
    private boolean showDelete;
    private int readMode;
    private LayoutInflater inflater;

    public BookMarkAdapter(List<BookMarkInfo> bookmarks, boolean showDelete, DeleteCallback deleteCallback, int readMode) {
        super();
        // Formats the percent label with two fixed decimals; for example, 37.5 is shown as
        // "37.50".
        this.percentFormat = new DecimalFormat("0.00");
        this.inflater = LayoutInflater.from(ApplicationData.instance);
        this.bookmarks = bookmarks;
        this.showDelete = showDelete;
        this.deleteCallback = deleteCallback;
        this.readMode = readMode;
    }

    /**
     * Uses notifyDataSetInvalidated, which tells the list that its old data is no longer valid,
     * instead of a plain change notice.
     */
    public void updateBookmarks(List<BookMarkInfo> bookmarkList, boolean showDeleteFlag) {
        bookmarks = bookmarkList;
        showDelete = showDeleteFlag;
        notifyDataSetInvalidated();
    }

    @Override
    public int getCount() {
        return bookmarks.size();
    }

    @Override
    public Object getItem(int position) {
        return bookmarks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BookMarkViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new BookMarkViewHolder();
            convertView = this.inflater.inflate(R.layout.bookmark_adapter, null);
            viewHolder.chapterView = (TextView) convertView.findViewById(R.id.bookmark_adapter_tv_chapter);
            viewHolder.contentView = (TextView) convertView.findViewById(R.id.bookmark_adapter_tv_content);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.bookmark_adapter_tv_time);
            viewHolder.deleteView = (ImageView) convertView.findViewById(R.id.bookmark_adapter_delete);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (BookMarkViewHolder) convertView.getTag();
        }
        if (showDelete) {
            viewHolder.deleteView.setVisibility(View.VISIBLE);
            // A new listener is attached on each bind, so a recycled icon reports the position it
            // now shows.
            viewHolder.deleteView.setOnClickListener(new BookMarkDeleteListener(this, position));
        } else {
            viewHolder.deleteView.setVisibility(View.GONE);
        }
        String offset;
        // A null book path selects the chapter-name label. Any non-null path selects the percent
        // label.
        if (bookmarks.get(position).getBookPath() == null) {
            String chapterName = bookmarks.get(position).getChapterName();
            // Only names longer than 18 characters are trimmed and then cut, so a 25-character
            // name becomes its first 18 characters after trimming.
            if (chapterName.length() > 18) {
                chapterName = chapterName.trim();
                chapterName = chapterName.substring(0, Math.min(18, chapterName.length()));
            }
            viewHolder.chapterView.setText(chapterName);
        } else {
            // Reading progress as a percentage of the whole book
            float totalLength = MyBookActivity.getInstance().getPageView().getTotalSize();
            // The percentage is the offset divided by the total size, times 100; for example, an
            // offset of 1500 in a total of 6000 gives 25.0, shown as "25.00%". Results outside 0
            // to 100 are clamped. This path needs MyBookActivity.getInstance() to return a live
            // instance.
            float offset_f = bookmarks.get(position).getOffset() / totalLength * 100.0F;
            if (offset_f > 100.0F) {
                offset_f = 100.0F;
            } else if (offset_f < 0.0F) {
                offset_f = 0.0F;
            }
            offset = percentFormat.format(offset_f) + "%";
            viewHolder.chapterView.setText(offset);
        }
        // Read mode 6 picks the alternate color. The same test is repeated separately for each of
        // the three text views.
        if (readMode == 6) {
            viewHolder.chapterView.setTextColor(Color.parseColor("#3f3f3f"));
        } else {
            viewHolder.chapterView.setTextColor(Color.parseColor("#8d8d8d"));
        }
        String contentText = bookmarks.get(position).getFirstLine();
        viewHolder.contentView.setText(contentText);
        if (readMode == 6) {
            viewHolder.contentView.setTextColor(Color.parseColor("#646464"));
        } else {
            viewHolder.contentView.setTextColor(Color.parseColor("#333333"));
        }
        String timeStr = bookmarks.get(position).getTime();
        // A null or empty time is shown as it is. Any other value must match yyyy-MM-dd HH:mm:ss
        // to be turned into a relative time.
        if (!(timeStr == null || timeStr.length() == 0)) {
            try {
                // A new formatter is made on each bind, and it reads the stored time in the
                // device's default time zone.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                timeStr = ToolUtils.formatRelativeTime(sdf.parse(timeStr).getTime(), ToolUtils.getNowMillis());
            } catch (ParseException e) {
                // On a parse failure the stack trace is printed and timeStr keeps the raw text,
                // which is then shown unchanged.
                e.printStackTrace();
            }
        }
        viewHolder.timeView.setText(timeStr);
        if (readMode == 6) {
            viewHolder.timeView.setTextColor(Color.parseColor("#3f3f3f"));
        } else {
            viewHolder.timeView.setTextColor(Color.parseColor("#8d8d8d"));
        }
        return convertView;
    }
}
