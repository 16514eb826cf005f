/*
 * Holds the views of one shelf book cell and forwards gestures on the whole cell to the shared
 * item listener. The constructor looks up the cover, name, update badge, check box and borrowed
 * tag once. bind must then run on every rebind so the stored position and listener match the
 * current item. After that, a tap reports onBookClick and a long press reports onBookLongClick,
 * each with that position.
 */
package com.tallatix.android.view.homepage.adapter2;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.homepage.adapter.BookShelfAdapter;
import com.tallatix.fenshu.R;

@NBSInstrumented
public class BookHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener{

    public ImageView coverView;
    public TextView nameView;
    public TextView updateView;
    public TextView borrowedTagView;
    public CheckBox checkBox;

    private BookShelfAdapter.ItemActionListener listener;

    /**
     * The adapter position captured by the last bind call, reported unchanged on each tap or long
     * press.
     */
    private int position;

    public BookHolder(View itemView) {
        super(itemView);
        coverView = (ImageView) itemView.findViewById(R.id.book_cover);
        nameView = (TextView) itemView.findViewById(R.id.book_name);
        updateView = (TextView) itemView.findViewById(R.id.has_update);
        checkBox = (CheckBox) itemView.findViewById(R.id.book_check_box);
        borrowedTagView = (TextView) itemView.findViewById(R.id.tag_borrowed);
    }

    public void bind(int position, BookShelfAdapter.ItemActionListener listener) {
        this.position = position;
        this.listener = listener;
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (listener != null) {
            listener.onBookClick(position);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Returns true whether or not a listener is set, so the long press is always consumed and does
     * not also fire onClick.
     */
    @Override
    public boolean onLongClick(View v) {
        if (listener != null) {
            listener.onBookLongClick(position);
            return true;
        }
        return true;
    }
}
