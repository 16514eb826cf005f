/*
 * Holds a folder cell with its layout, update badge and name, and routes gestures on the whole
 * cell to the shared listener. A tap reports onFolderClick and a long press reports onAdClick,
 * each with the position stored by bind. Views are resolved once in the constructor, and bind must
 * be called on each rebind so the reported position stays current.
 */
package com.tallatix.android.view.homepage.adapter2;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.homepage.adapter.BookShelfAdapter;
import com.tallatix.fenshu.R;

@NBSInstrumented
public class FolderHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener{

    public FrameLayout folderLayout;
    public TextView updateView;
    public TextView nameView;

    private BookShelfAdapter.ItemActionListener listener;

    private int position;

    public FolderHolder(View itemView) {
        super(itemView);
        folderLayout = (FrameLayout) itemView.findViewById(R.id.folder_layout);
        updateView = (TextView) itemView.findViewById(R.id.has_update);
        nameView = (TextView) itemView.findViewById(R.id.folder_name);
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
            listener.onFolderClick(position);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Returns true whether or not a listener is set, so a long press is consumed and does not also
     * trigger onClick.
     */
    @Override
    public boolean onLongClick(View v) {
        if (listener != null) {
            listener.onAdClick(position);
            return true;
        }
        return true;
    }
}
