/*
 * Starts claiming a red packet from its dialog. A click logs "reader_luckymoney_open", shows
 * lockView, hides openedView, then enqueues a pull request for packetId. The fields are
 * package-private so RedPaperPullCallback, which gets this listener as its holder, can read the
 * views, dialog, image path and id when the reply or error arrives.
 */
package com.tallatix.android.view.readbook.menu;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.download.LoginPromptHelper;
import com.tallatix.android.common.http.api.RedPaperApi;
import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.model.json.ReadRedPaperPullBean;

/**
 * 红包领取对话框内"点击领取"按钮的点击事件监听器。
 * <p>
 * 点击时先显示 lockView、隐藏 openedView，然后请求领取红包，
 * 结果由 {@link RedPaperPullCallback} 更新界面。
 */
@NBSInstrumented
class RedPaperOpenClickListener implements View.OnClickListener {

    /** 所属菜单管理器实例 */
    final ReaderMenuManager menu;

    /** 请求进行中显示的视图 */
    final View lockView;

    /** 领取按钮视图，请求失败时恢复显示 */
    final View openedView;

    /** 红包 id */
    final long packetId;

    /** 图片封面路径 */
    final String imagePath;

    /** 封面图片 */
    final ImageView coverView;

    /** 红包对话框 */
    final Dialog dialog;

    /**
     * Filled with the received amount by RedPaperPullCallback on a status 1 reply.
     */
    final TextView numberText;

    /**
     * Filled with the reply's type on status 1.
     */
    final TextView typeText;

    /**
     * Faded from opaque to transparent by RedPaperPullCallback on status 1.
     */
    final View animatedView;

    RedPaperOpenClickListener(ReaderMenuManager menu, View lockView, View openedView, long packetId, String imagePath, ImageView coverView, Dialog dialog, TextView numberText, TextView typeText, View animatedView) {
        this.menu = menu;
        this.lockView = lockView;
        this.openedView = openedView;
        this.packetId = packetId;
        this.imagePath = imagePath;
        this.coverView = coverView;
        this.dialog = dialog;
        this.numberText = numberText;
        this.typeText = typeText;
        this.animatedView = animatedView;
    }

    // 先切换到领取中视图，再发起领取请求
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        EventTracker.trackEvent("reader_luckymoney_open");
        lockView.setVisibility(View.VISIBLE);
        openedView.setVisibility(View.GONE);
        ReadRedPaperPullBean bean = new ReadRedPaperPullBean();
        bean.setPacketid(packetId);

        // The id goes both into the bean used by buildRequest and into pullRedPaper; enqueue
        // returns at once, so lockView stays shown until the callback runs.
        new LoginPromptHelper().buildRequest(bean).create(RedPaperApi.class).pullRedPaper(packetId).enqueue(new RedPaperPullCallback(this));
        NBSEventTraceEngine.onClickEventExit();
    }

}
