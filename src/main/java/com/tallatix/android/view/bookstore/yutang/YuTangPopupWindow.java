/*
 * Bottom popup whose buttons slide up when shown and slide down when cancelled. updateSize sizes
 * it to the screen. showAt inflates new content each time, routes the cancel view and every child
 * of the image background to onClick, and starts the staggered slide-in. onClick either dismisses
 * and hands off to the activity or starts the slide-out. One Handler, created with the popup,
 * schedules all delayed slides.
 */
package com.tallatix.android.view.bookstore.yutang;

import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.fenshu.R;

@NBSInstrumented
public class YuTangPopupWindow extends PopupWindow implements View.OnClickListener {
    YuTangActivity activity;
    RelativeLayout imageBg;
    Handler handler = new Handler();

    public YuTangPopupWindow(YuTangActivity yuTangActivity) {
        this.activity = yuTangActivity;
    }

    /**
     * showAt sets no size, so call this before showing for the popup to cover the screen.
     */
    public void updateSize() {
        setWidth(ToolUtils.getScreenWidth());
        setHeight(ToolUtils.getScreenHeight(this.activity));
    }

    public void showAt(View view) {
        View inflate = LayoutInflater.from(this.activity).inflate(R.layout.yutang_popupwindow, null);
        setContentView(inflate);
        this.imageBg = (RelativeLayout) inflate.findViewById(R.id.yutang_popup_image_bg);
        inflate.findViewById(R.id.yutang_popup_cancle).setOnClickListener(this);
        animateChildrenIn(this.imageBg);
        // A background drawable together with setOutsideTouchable and setFocusable lets touches
        // outside the popup and the back key dismiss it.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setFocusable(true);
        showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    // Children slide in one after another, 100 ms apart
    public void animateChildrenIn(ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View childAt = viewGroup.getChildAt(i);
            childAt.setOnClickListener(this);
            childAt.setVisibility(View.INVISIBLE);
            // Child i starts after i times 100 ms, so with three children the last starts at 200
            // ms. Each child is hidden first so it does not show at its resting place before its
            // turn.
            this.handler.postDelayed(new YuTangSlideInRunnable(this, childAt), (long) (i * 100));
        }
    }

    /**
     * Uses the same 100 ms stagger as the slide-in, but the children are not hidden first, so each
     * slides down from where it stands. What happens when a slide ends is left to
     * YuTangSlideOutListener.
     */
    public void animateChildrenOut(ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View childAt = viewGroup.getChildAt(i);
            childAt.setOnClickListener(this);
            this.handler.postDelayed(new YuTangSlideOutRunnable(this, childAt), (long) (i * 100));
        }
    }

    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            // The question and answer buttons both dismiss first and then hand off to the
            // activity: the answer button shows page 1.
            case R.id.yutang_popup_question:
                dismiss();
                this.activity.openQuestion();
                break;
            case R.id.yutang_popup_anwser:
                dismiss();
                this.activity.showPage(1);
                break;
            // Cancel does not dismiss here; it only starts the slide-out.
            case R.id.yutang_popup_cancle:
                animateChildrenOut(this.imageBg);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
