/*
 * Handles a tap on a row's claim button by sending a claim request for that row's level. Taps
 * within 500ms of the last one on any row are dropped. The adapter's takingGift flag lets only one
 * request run at a time until RankGrowthTakeCallBack clears it. The level, info and holder are
 * kept so the callback can update the tapped row.
 */
package com.tallatix.android.view.account.recharge;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.task2.AccountTasks;
import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.json.RankGrowthTake;
import com.tallatix.android.model.json.result.RankGrowthResultInfo;

/**
 * 榜单领取监听
 */
@NBSInstrumented
class RankGrowthClickListener implements View.OnClickListener {

    final RankGrowthAdapter adapter;
    final Integer level;
    final RankGrowthResultInfo info;
    final RankGrowthAdapter.ViewHolder holder;

    /**
     * 创建一个新的实例 RankGrowthClickListener.
     */
    RankGrowthClickListener(RankGrowthAdapter adapter, Integer level, RankGrowthResultInfo info, RankGrowthAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.level = level;
        this.info = info;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Both return paths call onClickEventExit to pair with this enter call.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        long nowClickTime = ToolUtils.getNowMillis();
        // lastClickTime lives on the adapter, so the window spans all rows, and a dropped tap does
        // not move it.
        if (nowClickTime - adapter.lastClickTime < 500) {//500ms 之内的点击无响应
            NBSEventTraceEngine.onClickEventExit();
            return;
        }else{
            adapter.lastClickTime = nowClickTime;
        }

        //点击“领取”埋点
        EventTracker.trackEvent("grade_lv_get");
        // The tracking event above fires even when a claim is already running and this tap sends
        // nothing.
        if (!adapter.takingGift) {//如果未处于领取状态，可以允许点击
            adapter.takingGift = true;//将标志位设置为领取状态
            //设置领取等级
            RankGrowthTake rankGrowthTake = new RankGrowthTake();
            // Only the level is sent; the request is tied to the adapter's activity.
            rankGrowthTake.setLevel(level);
            //请求服务器
            new AccountTasks().sendJsonRequestWithFlag(new RankGrowthTakeCallBack(this), rankGrowthTake, adapter.activity, null, false, false, false, true, true);
        }

        NBSEventTraceEngine.onClickEventExit();
    }
}
