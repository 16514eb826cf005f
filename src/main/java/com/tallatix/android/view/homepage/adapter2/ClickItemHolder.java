/*
 * Turns a tap anywhere on a list item into an onSelectionChanged call carrying the position stored
 * by bind. The holder looks up no child views. bind must run before taps arrive, because until
 * then the listener is null and taps are ignored.
 */
package com.tallatix.android.view.homepage.adapter2;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.homepage.adapter.BookShelfAdapter;

@NBSInstrumented
public class ClickItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

    private int position;

    private BookShelfAdapter.ItemActionListener listener;

    public ClickItemHolder(View itemView) {
        super(itemView);
    }

    public void bind(int position, BookShelfAdapter.ItemActionListener listener) {
        this.position = position;
        this.listener = listener;
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (listener != null) {
            listener.onSelectionChanged(position);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
