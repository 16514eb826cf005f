/*
 * Holds a one-label row whose tap is reported to the shared listener as onNewFolderClick with the
 * position stored by bind. The label is found once in the constructor. No long-press handler is
 * attached, so long presses get the view's default handling.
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
public class TextItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

    public TextView nameView;

    private BookShelfAdapter.ItemActionListener listener;

    private int position;

    public TextItemHolder(View itemView) {
        super(itemView);
        nameView = (TextView) itemView.findViewById(R.id.name);
    }

    public void bind(int position, BookShelfAdapter.ItemActionListener listener) {
        this.position = position;
        this.listener = listener;
        itemView.setOnClickListener(this);
    }

    /**
     * Does nothing until bind has supplied a listener, because the listener field starts null.
     */
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (listener != null) {
            listener.onNewFolderClick(position);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

}
