/*
 * Handles the response to the VIP level-list request made by RankVipFragment.loadVipList. On
 * success it switches the fragment to its content state, stores the description path and adds the
 * header. It then sets the list adapter and sizes the list to fit inside the scroll view. Any
 * other result switches the fragment to its failed state.
 */
package com.tallatix.android.view.account.task;

import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.RankVip;
import com.tallatix.android.model.json.result.RankVipResultInfo;
import com.tallatix.android.view.account.recharge.RankVipAdapter;

import java.util.List;

class RankVipCallback implements CallBackInterface {
    final RankVipFragment fragment;

    RankVipCallback(RankVipFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object callBack(Object result) {
        // instanceof is false for null as well, so a missing response also shows the failed state.
        if (!(result instanceof RankVip)) {
            // 0: failed state, 1: content state
            fragment.showState(0);
        } else {
            RankVip vip = (RankVip) result;
            // Only code 100 with non-null data counts as success.
            if (vip != null && vip.getData() != null && vip.getCode() == 100) {
                fragment.showState(1);
                fragment.vipDesc = vip.getData().getVipdesc();
                // The header is added on every successful load. retryLoad removes it before
                // reloading so it does not appear twice.
                fragment.listView.addHeaderView(fragment.headerView);
                List<RankVipResultInfo> list = vip.getData().getData();
                fragment.adapter = new RankVipAdapter(fragment.getActivity(), list);
                fragment.listView.setAdapter(fragment.adapter);
                // The list sits inside a ScrollView, so its height is set from its children and
                // the outer view does the scrolling.
                ToolUtils.setListViewHeightByChildren(fragment.listView);
                fragment.scrollView.smoothScrollTo(0, 20);
                fragment.listView.setFocusable(false);
            } else {
                fragment.showState(0);
            }
        }
        return null;
    }
}
