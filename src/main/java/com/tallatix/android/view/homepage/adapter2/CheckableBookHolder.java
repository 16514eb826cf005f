/*
 * Holds a shelf book cell that carries a check box and forwards gestures on the whole cell to the
 * shared item listener. The cover, name and check box are found once. bind stores the position and
 * listener and attaches both handlers to the cell. After that, a tap reports onBookClick and a
 * long press reports onBookLongClick, each with the bound position.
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
public class CheckableBookHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener{

    public ImageView coverView;
    public TextView nameView;
    public CheckBox checkBox;

    private BookShelfAdapter.ItemActionListener listener;

    private int position;

    public CheckableBookHolder(View itemView) {
        super(itemView);
        coverView = (ImageView) itemView.findViewById(R.id.book_cover);
        nameView = (TextView) itemView.findViewById(R.id.book_name);
        checkBox = (CheckBox) itemView.findViewById(R.id.book_check_box);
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
     * Both branches return true, so a long press is consumed even with no listener and is never
     * also delivered as a click.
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
