/*
 * Shows a book's chapter list from DirectoryResultInfo entries and opens the reader at a tapped
 * chapter. For each row, getView picks one of two looks. bindChapterItem shows the download view
 * and highlights the current chapter. The status look shows a lock icon for status -1. The status
 * look is used only when the book info is missing, serial or not marked fully downloaded, and
 * CacheFileUtil.saveCacheRecord also returns false for that chapter. Each row's view holder is
 * also its click listener, so a tap opens the reader at the entry under the stored position and
 * finishes the activity.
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
import com.tallatix.android.common.util.CacheFileUtil;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.json.result.DirectoryResultInfo;
import com.tallatix.android.view.reader.BookActivity;
import com.tallatix.fenshu.R;

import java.util.ArrayList;
import java.util.List;

public class DirectoryAdapter extends BaseAdapter {
    /**
     * A private copy filled by setData. getView and the click handler both index it by position.
     */
    private List<DirectoryResultInfo> directories = new ArrayList();
    /**
     * Compared with each entry's chapter number in bindChapterItem to decide which row is
     * highlighted.
     */
    private int currentChapter;
    private String bookId = "";
    private Activity activity;
    private int readMode;
    private Context context;
    private LayoutInflater inflater;

    /**
     * The activity is kept for three uses: launching the reader, reading book info when it is a
     * BookActivity, and being finished after a tap.
     */
    public DirectoryAdapter(Activity activity, String id, String url, int currentChapter, int readMode) {
        super();
        this.context = ApplicationData.instance;
        this.inflater = LayoutInflater.from(this.context);
        this.bookId = id;
        this.currentChapter = currentChapter;
        this.activity = activity;
        this.readMode = readMode;
    }

    /**
     * Copies the entries in order and redraws. The list must not be null.
     */
    public void setData(List<DirectoryResultInfo> list) {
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
        return (long)position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DirectoryViewHolder holder;
        if(convertView == null) {
            holder = new DirectoryViewHolder();
            convertView = this.inflater.inflate(R.layout.bookdirectory_adapter, null);
            holder.downloadView = (TextView)convertView.findViewById(R.id.bookdirectory_adapter_tv_down);
            holder.contentView = (TextView)convertView.findViewById(R.id.bookdirectory_adapter_tv_content);
            holder.vipView = (ImageView)convertView.findViewById(R.id.bookdirectory_adapter_iv_vip);
            holder.leftView = (ImageView)convertView.findViewById(R.id.bookdirectory_adapter_left);
            holder.containerView = (FrameLayout)convertView.findViewById(R.id.bookdirectory_adapter_fl);
            // Book info is captured once per inflated row when the host is a BookActivity and is
            // reused when the row is recycled. For any other host it stays null, which sends every
            // row through the per-chapter check below.
            if(this.activity instanceof BookActivity) {
                holder.book = ((BookActivity)this.activity).getBookManager().getBookInfo();
            }

            convertView.setTag(holder);
        }
        else {
            holder = (DirectoryViewHolder)convertView.getTag();
        }

        // Rewritten on each bind so a recycled holder's click opens the row it now shows.
        holder.position = position;
        holder.containerView.setOnClickListener(holder);
        // Entries with a negative chapter number get a GONE row but still count in getCount.
        if(this.directories.get(position).getChapterNum().intValue() < 0) {
            holder.containerView.setVisibility(View.GONE);
        }
        else {
            // Every indicator is reset first because recycled rows carry
            // state from earlier rows.
            holder.containerView.setVisibility(View.VISIBLE);
            holder.downloadView.setVisibility(View.INVISIBLE);
            holder.leftView.setVisibility(View.INVISIBLE);
            holder.vipView.setVisibility(View.INVISIBLE);
            // A fully downloaded, finished book shows every chapter as available
            if(holder.book == null || holder.book.isSerial() || !holder.book.getDownloadFinishFlag()) {
                // Called on each bind with this book's id and the entry's chapter number. True
                // gives the same look as a fully downloaded book; false gives the status look.
                if(CacheFileUtil.saveCacheRecord(this.bookId, this.directories.get(position).getChapterNum().intValue())) {
                    this.bindChapterItem(holder, position);
                }
                else {
                    holder.downloadView.setVisibility(View.INVISIBLE);
                    int status = this.directories.get(position).getStatus();
                    // Status -1 shows the lock icon in the variant for the current mode and a
                    // muted title color.
                    if(-1 == status) {
                        if(this.readMode == 6) {
                            holder.vipView.setImageResource(R.drawable.directory_nobuy_lock_icon_night);
                            holder.contentView.setTextColor(Color.parseColor("#3f3f3f"));
                        }
                        else {
                            holder.vipView.setImageResource(R.drawable.directory_nobuy_lock_icon);
                            holder.contentView.setTextColor(Color.parseColor("#b0b0b0"));
                        }

                        holder.vipView.setVisibility(View.VISIBLE);
                    }
                    else if(status == 0 || 1 == status) {
                        holder.vipView.setVisibility(View.INVISIBLE);
                        if(this.readMode == 6) {
                            holder.contentView.setTextColor(Color.parseColor("#3f3f3f"));
                        }
                        else {
                            holder.contentView.setTextColor(Color.parseColor("#222222"));
                        }
                    }

                    // In the status look, the title is set whatever the status is.
                    holder.contentView.setText(this.directories.get(position).getChapterName());
                }
            }
            else {
                // Reached when the book info is present, not serial and its download-finished flag
                // is set. The per-chapter cache check is skipped here.
                this.bindChapterItem(holder, position);
            }
        }

        return convertView;
    }

    /**
     * Binds a chapter in the readable look, where the download view is always made visible. The
     * entry whose number equals currentChapter gets the highlight color on both the title and the
     * download view. For example, with currentChapter 12, entry 12 is highlighted and entry 13 is
     * not.
     */
    private void bindChapterItem(DirectoryViewHolder holder, int position) {
        if(this.directories.get(position).getChapterNum().intValue() == this.currentChapter) {
            holder.contentView.setText(this.directories.get(position).getChapterName());
            if(this.readMode == 6) {
                holder.contentView.setTextColor(Color.parseColor("#1d4c43"));
                holder.downloadView.setTextColor(Color.parseColor("#1d4c43"));
            }
            else {
                holder.contentView.setTextColor(Color.parseColor("#25c4a6"));
                holder.downloadView.setTextColor(Color.parseColor("#25c4a6"));
            }

            holder.downloadView.setVisibility(View.VISIBLE);
        }
        else {
            // Other chapters get a secondary color on the download view and the plain title color
            // for the mode.
            holder.downloadView.setVisibility(View.VISIBLE);
            if(this.readMode == 6) {
                holder.downloadView.setTextColor(Color.parseColor("#3f3f3f"));
                holder.contentView.setTextColor(Color.parseColor("#3f3f3f"));
            }
            else {
                holder.downloadView.setTextColor(Color.parseColor("#999999"));
                holder.contentView.setTextColor(Color.parseColor("#222222"));
            }

            holder.contentView.setText(this.directories.get(position).getChapterName());
        }
    }

    @NBSInstrumented
    private class DirectoryViewHolder implements View.OnClickListener {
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
                    // The chapter number and id are read from the live list at tap time, using the
                    // stored position.
                    int chapterNum = DirectoryAdapter.this.directories.get(position).getChapterNum();
                    String chapterId = DirectoryAdapter.this.directories.get(position).getChapterId();
                    AppDialogHelper.openBookReader(DirectoryAdapter.this.activity, DirectoryAdapter.this.bookId, chapterNum, chapterId, 0, -1, true);
                    // Finishing removes the chapter list from the back stack once the reader has
                    // been launched at the chosen chapter.
                    DirectoryAdapter.this.activity.finish();
                    break;
                }
                default:
                    break;
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    }
}
