package com.tallatix.android.view.reader.fragment;

import com.tallatix.android.view.customControls.TDStatusView;

/**
 * Tab状态视图操作回调，错误状态时重新加载
 *
 */
class TabStatusListener implements TDStatusView.OnStatusActionListener {

    final BookEndTabFragment fragment;

    TabStatusListener(BookEndTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStatusAction(int status, boolean isRetry) {
        // Retry only from the error status (the one showStatus sets for STATE_ERROR); any
        // other status action is ignored.
        if (status == TDStatusView.STATUS_ERROR) {
            fragment.loadData();
        }
    }
}
