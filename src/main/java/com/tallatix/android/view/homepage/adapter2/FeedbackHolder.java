/*
 * Holds a feedback row and reports taps as onCheckChanged with the bound position. rootView and
 * feedbackView are found once in the constructor. bind stores the position and listener and
 * attaches the click handler to feedbackView only, not to the whole cell, so taps elsewhere in the
 * row reach no handler from this holder.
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
public class FeedbackHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

    public View rootView;
    public TextView feedbackView;

    private BookShelfAdapter.ItemActionListener listener;

    /**
     * The position from the last bind, passed unchanged to onCheckChanged.
     */
    private int position;

    public FeedbackHolder(View itemView) {
        super(itemView);
        rootView = itemView.findViewById(R.id.item_root_view);
        feedbackView = (TextView) itemView.findViewById(R.id.text_feedback);
    }

    public void bind(int position, BookShelfAdapter.ItemActionListener listener) {
        this.position = position;
        this.listener = listener;
        feedbackView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (listener != null) {
            listener.onCheckChanged(position);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
