/*
 * Holds the floating cell with a number label and routes its gestures to the shared listener. A
 * tap reports onBorrowClick and a long press reports onFeedbackClick, both with the position
 * stored by the last bind. Views are found once in the constructor, and bind attaches both
 * handlers to the whole cell.
 */
package com.tallatix.android.view.homepage.adapter2;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.homepage.adapter.BookShelfAdapter;
import com.tallatix.fenshu.R;

@NBSInstrumented
public class FloatViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    public static final int MAX_FLOAT_COUNT = 15;
    public View floatView;
    public TextView numberView;

    private BookShelfAdapter.ItemActionListener listener;

    private int position;

    public FloatViewHolder(View itemView) {
        super(itemView);
        floatView = itemView.findViewById(R.id.float_view);
        numberView = (TextView) itemView.findViewById(R.id.tag_borrowed_number);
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
            listener.onBorrowClick(position);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Returns true in both branches, so every long press is consumed even when no listener is
     * bound, and no click follows it.
     */
    @Override
    public boolean onLongClick(View v) {
        if (listener != null) {
            listener.onFeedbackClick(position);
            return true;
        }
        return true;
    }
}
