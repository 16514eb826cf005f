/*
 * Shows a book's chapter list as rows built from BookDirectoryInfo entries and opens the reader at
 * a chapter when its row is tapped. setData replaces the entries and triggers a redraw. getView
 * inflates a row or reuses a recycled one, stores the row's position in its view holder, and
 * colors the title by whether it is the current chapter and by read mode. The view holder is also
 * the row's click listener, so a tap reads the entry at the stored position, opens the reader on
 * that chapter and finishes the hosting activity.
 */
package com.tallatix.android.view.listPage.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.model.BookDirectoryInfo;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.view.reader.BookActivity;
import com.tallatix.fenshu.R;

import java.util.ArrayList;
import java.util.List;

public class BookDirectoryAdapter extends BaseAdapter {
    /**
     * The adapter's own copy of the entries. setData copies into it, so later changes to the
     * caller's list do not reach the rows until setData runs again.
     */
    private List<BookDirectoryInfo> directories = new ArrayList();
    /**
     * Fixed at construction. The row whose chapter number equals this value gets the highlight
     * color.
     */
    private int currentChapter;
    private String bookId = "";
    private Activity activity;
    /**
     * A value of 6 switches every title color to a separate palette.
     */
    private int readMode;
    private Context context;
    private LayoutInflater inflater;

    /**
     * The inflater comes from the application-wide context. The activity is kept for two uses: it
     * is passed to the reader launcher, and it is finished after a tap.
     */
    public BookDirectoryAdapter(Activity activity, String id, String url, int currentChapter, int readMode) {
        super();
        this.context = ApplicationData.instance;
        this.inflater = LayoutInflater.from(this.context);
        this.bookId = id;
        this.currentChapter = currentChapter;
        this.activity = activity;
        this.readMode = readMode;
    }

    /**
     * Clears and then adds in order, so an empty list leaves zero rows. The list must not be null,
     * because addAll throws on null.
     */
    public void setData(List<BookDirectoryInfo> list) {
        this.directories.clear();
        this.directories.addAll(list);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.directories != null ? this.directories.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return this.directories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an id does not stay with an entry when the list is replaced.
        return (long)position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BookDirectoryViewHolder holder;
        if(convertView == null) {
            holder = new BookDirectoryViewHolder();
            convertView = this.inflater.inflate(R.layout.bookdirectory_adapter, null);
            holder.downloadView = (TextView)convertView.findViewById(R.id.bookdirectory_adapter_tv_down);
            holder.contentView = (TextView)convertView.findViewById(R.id.bookdirectory_adapter_tv_content);
            holder.vipView = (ImageView)convertView.findViewById(R.id.bookdirectory_adapter_iv_vip);
            holder.leftView = (ImageView)convertView.findViewById(R.id.bookdirectory_adapter_left);
            holder.containerView = (FrameLayout)convertView.findViewById(R.id.bookdirectory_adapter_fl);
            // The book info is read only when a row is first inflated, and only when the host is a
            // BookActivity. Recycled rows keep the value, and it stays null for any other host.
            if(this.activity instanceof BookActivity) {
                holder.book = ((BookActivity)this.activity).getBookManager().getBookInfo();
            }

            convertView.setTag(holder);
        }
        else {
            holder = (BookDirectoryViewHolder)convertView.getTag();
        }

        // The position is rewritten on every bind because a recycled holder would otherwise keep
        // the index of the row it last showed, and the click handler reads the entry at this
        // index.
        holder.position = position;
        holder.containerView.setOnClickListener(holder);
        // Negative chapter numbers hide the row with GONE.
        if(this.directories.get(position).getChapterNum() < 0) {
            holder.containerView.setVisibility(View.GONE);
        }
        else {
            holder.containerView.setVisibility(View.VISIBLE);
            // The three indicators are hidden on each visible bind so a recycled row does not
            // carry them over from an earlier row.
            holder.downloadView.setVisibility(View.INVISIBLE);
            holder.leftView.setVisibility(View.INVISIBLE);
            holder.vipView.setVisibility(View.INVISIBLE);
            // The current chapter's row gets the highlight color, with a different shade when the
            // read mode is 6. For example, with currentChapter 12, the entry numbered 12 is
            // highlighted and entry 13 gets the plain color for its mode.
            if(this.directories.get(position).getChapterNum() == this.currentChapter) {
                holder.contentView.setText(this.directories.get(position).getChapterName());
                if(this.readMode == 6) {
                    holder.contentView.setTextColor(Color.parseColor("#1d4c43"));
                }
                else {
                    holder.contentView.setTextColor(Color.parseColor("#25c4a6"));
                }
            }
            else if(this.readMode == 6) {
                holder.contentView.setTextColor(Color.parseColor("#3f3f3f"));
            }
            else {
                holder.contentView.setTextColor(Color.parseColor("#222222"));
            }

            // The title is set here for every visible row, including the current one.
            holder.contentView.setText(this.directories.get(position).getChapterName());
        }

        return convertView;
    }

    @NBSInstrumented
    private class BookDirectoryViewHolder implements View.OnClickListener {
        TextView contentView;
        TextView downloadView;
        ImageView vipView;
        ImageView leftView;
        FrameLayout containerView;
        int position;
        BookInfo book = null;

        @Override
        public void onClick(View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            switch (view.getId()) {
                case R.id.bookdirectory_adapter_fl: {
                    EventTracker.trackEvent("catalog_catalog_click");
                    // Entries are read at tap time from the current list. If setData runs between
                    // a bind and a tap, the stored position refers to the new list.
                    int chapterNum = BookDirectoryAdapter.this.directories.get(position).getChapterNum();
                    String chapterID = BookDirectoryAdapter.this.directories.get(position).getChapterID();
                    AppDialogHelper.openBookReader(BookDirectoryAdapter.this.activity, BookDirectoryAdapter.this.bookId, chapterNum, chapterID, 0, -1, true);
                    // Finishing removes the chapter list activity from the back stack once the
                    // reader has been launched at the tapped chapter.
                    BookDirectoryAdapter.this.activity.finish();
                    break;
                }
                default:
                    break;
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    }
}
