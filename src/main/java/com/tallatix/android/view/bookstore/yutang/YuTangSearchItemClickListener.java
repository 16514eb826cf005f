/*
 * Opens the clicked search result's URL in the activity's pop browser. It uses the no-toolbar
 * variant when the latest search result is flagged as a community screen and the no-menu variant
 * otherwise, with the trace engine's item-click enter and exit around it.
 */
package com.tallatix.android.view.bookstore.yutang;

import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Listview Item 监听
 *
 */
@NBSInstrumented
class YuTangSearchItemClickListener implements AdapterView.OnItemClickListener {

    final YuTangSearchActivity activity;
	/**
	 * Ctor
	 */
    YuTangSearchItemClickListener(YuTangSearchActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        if (activity.searchResult.isCommunityScreen()){
            // The clicked position is used directly as the index into the activity's results list.
            activity.openPopBrowserWithoutToorbar(activity.searchResults.get(position).getUrl());
        }else{
            activity.openPopBrowserWithoutMenu(activity.searchResults.get(position).getUrl());
        }
        NBSEventTraceEngine.onItemClickExit();
    }
}
