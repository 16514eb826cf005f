/*
 * Shows the reader library's bookmark objects as rows, keeps them sorted by the library's time
 * comparator, and sends taps and long presses to a BookmarkFragment. The constructor registers the
 * adapter on the given list as its adapter and as its click and long-click listener. Contents
 * change only through runnables run on the UI thread: AddBookmarksRunnable merges in new bookmarks
 * and ClearBookmarksRunnable empties the list, and each then notifies the list.
 */
package com.tallatix.android.view.listPage.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.view.listPage.bookmark.BookmarkFragment;
import com.tallatix.fenshu.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import org.geometerplus.fbreader.book.Bookmark;

@NBSInstrumented
public class BookmarkListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener  {
    /**
     * A synchronized linked list shared with the two runnables, which is why it is
     * package-visible. It is kept sorted by timeComparator.
     */
    final List<Bookmark> bookmarks = Collections.synchronizedList(new LinkedList());
    private LayoutInflater inflater;
    /**
     * Shared with AddBookmarksRunnable so its searches use the same order the list is sorted by.
     */
    final Comparator<Bookmark> timeComparator;
    private Activity activity;
    private int readMode;
    private BookmarkFragment callback;

    @Override
    public Object getItem(int position) {
        return this.getBookmark(position);
    }

    public BookmarkListAdapter(BookmarkFragment callback, Activity activity, ListView list, int readMode) {
        this.timeComparator = new Bookmark.ByTimeComparator();
        this.inflater = LayoutInflater.from(ApplicationData.instance);
        this.activity = activity;
        this.readMode = readMode;
        this.callback = callback;
        // The adapter registers itself before any data arrives, so the list starts with zero rows.
        list.setAdapter(this);
        list.setOnItemClickListener(this);
        list.setOnItemLongClickListener(this);
    }

    public List<Bookmark> getBookmarks() {
        // Returns a read-only view of the live list, not a copy, so it reflects later adds and
        // clears.
        return Collections.unmodifiableList(this.bookmarks);
    }

    public void addBookmarks(List<Bookmark> list) {
        // runOnUiThread runs the merge at once when called on the UI thread; from any other thread
        // it is queued. Either way the list changes only when the runnable runs.
        this.activity.runOnUiThread(new AddBookmarksRunnable(this, list));
    }

    public void clearBookmarks() {
        // Uses the same path as addBookmarks, so adds and clears issued from one thread run in the
        // order they were made.
        this.activity.runOnUiThread(new ClearBookmarksRunnable(this));
    }

    @Override
    public final long getItemId(int position) {
        Bookmark bookmark = this.getBookmark(position);
        // The bookmark's own id is used as the row id. The result is -1 when getBookmark returns
        // null, as it does for a negative position.
        return bookmark != null ? bookmark.getId() : -1;
    }

    public final Bookmark getBookmark(int pos) {
        // A negative position gives null instead of an exception. A position at or past the size
        // still throws from the list.
        return pos >= 0 ? this.bookmarks.get(pos) : null;
    }

    @Override
    public final int getCount() {
        return this.bookmarks.size();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        BookmarkViewHolder viewHolder;
        if(view == null) {
            viewHolder = new BookmarkViewHolder();
            view = this.inflater.inflate(R.layout.bookmark_adapter, null);
            viewHolder.chapterView = (TextView) view.findViewById(R.id.bookmark_adapter_tv_chapter);
            viewHolder.contentView = (TextView) view.findViewById(R.id.bookmark_adapter_tv_content);
            viewHolder.timeView = (TextView) view.findViewById(R.id.bookmark_adapter_tv_time);
            viewHolder.deleteView = (ImageView) view.findViewById(R.id.bookmark_adapter_delete);
            view.setTag(viewHolder);
        } else {
            viewHolder = (BookmarkViewHolder) view.getTag();
        }
        Bookmark bookmark = this.getBookmark(position);
        if (bookmark != null) {
            viewHolder.contentView.setText(bookmark.getText());
            // The relative time comes from the bookmark's latest timestamp compared with the
            // current time. The chapter label is the bookmark's percent followed by a % sign.
            String timeStr = ToolUtils.formatRelativeTime(bookmark.getTimestamp(Bookmark.DateType.Latest).longValue(), ToolUtils.getNowMillis());
            viewHolder.timeView.setText(timeStr);
            viewHolder.chapterView.setText(bookmark.getPercent() + "%");
        }
        // Read mode 6 sets the alternate palette and returns early. Any other mode falls through
        // to the default colors.
        if (this.readMode == 6) {
            viewHolder.contentView.setTextColor(Color.parseColor("#646464"));
            viewHolder.timeView.setTextColor(Color.parseColor("#3f3f3f"));
            viewHolder.chapterView.setTextColor(Color.parseColor("#3f3f3f"));
            return view;
        }
        viewHolder.contentView.setTextColor(Color.parseColor("#333333"));
        viewHolder.timeView.setTextColor(Color.parseColor("#8d8d8d"));
        viewHolder.chapterView.setTextColor(Color.parseColor("#8d8d8d"));
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, pos, this);
        Bookmark bookmark = this.getBookmark(pos);
        // Only a non-null bookmark is passed to the fragment's openBookmark.
        if (bookmark != null) {
            this.callback.openBookmark(bookmark);
        }
        NBSEventTraceEngine.onItemClickExit();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {
        // Returning true consumes the long press, so it is not also delivered as a click. The
        // fragment receives only the position.
        this.callback.showBookmarkMenu(pos);
        return true;
    }

    /**
     * Holds a row's views so a recycled row needs no new lookups.
     */
    private class BookmarkViewHolder {
        TextView chapterView;
        TextView contentView;
        TextView timeView;
        ImageView deleteView;
    }

}
