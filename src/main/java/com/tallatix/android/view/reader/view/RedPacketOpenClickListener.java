/*
 * Starts claiming a red packet when the open button is tapped. It swaps the button for a loading
 * view, builds a request that depends on the packet type, and passes the reply to
 * RedPacketOpenCallback. That callback reads this object's fields to update the dialog. The views
 * and packet data are all fixed at construction, so one instance is bound to one dialog.
 */
package com.tallatix.android.view.reader.view;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.download.LoginPromptHelper;
import com.tallatix.android.common.http.api.RedPaperApi;
import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.ReadRedPaperPull;
import com.tallatix.android.model.json.ReadRedPaperPullBean;

@NBSInstrumented
class RedPacketOpenClickListener implements View.OnClickListener {
    final BookMenuManager readerMenu;
    final View loadingView;
    final View openButton;
    /**
     * Only 0 and 1 produce a request: 0 calls pullRedPaper with a bean that carries the id, and 1
     * calls drawChapterRedBag with no bean. Any other value takes the failure path in onClick.
     */
    final int type;
    final long packetId;
    /**
     * May be null, in which case the callback shows a fixed opened image instead of decoding one.
     */
    final String packetCode;
    final ImageView coverImage;
    final Dialog dialog;
    final TextView numberText;
    final TextView typeText;
    final View claimView;

    RedPacketOpenClickListener(BookMenuManager menu, View loadingView, View openButton, int type, long packetId, String packetCode, ImageView coverImage, Dialog dialog, TextView numberText, TextView typeText, View claimView) {
        readerMenu = menu;
        this.loadingView = loadingView;
        this.openButton = openButton;
        this.type = type;
        this.packetId = packetId;
        this.packetCode = packetCode;
        this.coverImage = coverImage;
        this.dialog = dialog;
        this.numberText = numberText;
        this.typeText = typeText;
        this.claimView = claimView;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        EventTracker.trackEvent("reader_luckymoney_open");
        // Setting the button to GONE means it takes no taps while the call is pending. Every
        // failure path, here and in the callback, makes it visible again.
        loadingView.setVisibility(View.VISIBLE);
        openButton.setVisibility(View.GONE);

        retrofit2.Call<RetrofitResult<ReadRedPaperPull>> call = null;
        switch (type) {
        case 0:
            // For type 0 the id goes into both the bean given to buildRequest and the pullRedPaper
            // call itself.
            ReadRedPaperPullBean readRedPaperPullBean = new ReadRedPaperPullBean();
            readRedPaperPullBean.setPacketid(packetId);
            call = new LoginPromptHelper().buildRequest(readRedPaperPullBean)
                   .create(RedPaperApi.class)
                   .pullRedPaper(packetId);
            break;
        case 1:
            call = new LoginPromptHelper().buildRequest(null)
                   .create(RedPaperApi.class)
                   .drawChapterRedBag(packetId);
            break;
        }

        // An unknown type leaves call null. The views are restored here, and the trace exit call
        // is repeated because this return skips the end of the method.
        if (call == null) {
            ToolUtils.showToast("领取失败，请重试", false);
            loadingView.setVisibility(View.GONE);
            openButton.setVisibility(View.VISIBLE);
            NBSEventTraceEngine.onClickEventExit();
            return;
        }

        // enqueue runs the call asynchronously and the callback fires later, so nothing after this
        // line sees the result.
        call.enqueue(new RedPacketOpenCallback(this));
        NBSEventTraceEngine.onClickEventExit();
    }

}
