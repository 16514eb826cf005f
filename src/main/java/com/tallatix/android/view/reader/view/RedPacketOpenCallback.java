/*
 * Handles the server reply to a red packet open request started by RedPacketOpenClickListener,
 * updating the views held by that listener. A null payload, a request error and every status other
 * than 1 each show a toast, hide the loading view and bring back the open button. Status 1 instead
 * posts a reload event, swaps the cover image, shows the claimed number and type, fades out the
 * claim view and raises the fl_get view.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.tallatix.android.common.download.RetrofitResultCallback;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.ReadRedPaperPull;
import com.tallatix.fenshu.R;

import org.greenrobot.eventbus.EventBus;

class RedPacketOpenCallback extends RetrofitResultCallback<ReadRedPaperPull> {
    final RedPacketOpenClickListener owner;

    RedPacketOpenCallback(RedPacketOpenClickListener listener) {
        owner = listener;
    }

    @Override
    public void onSuccess(RetrofitResult<ReadRedPaperPull> pullretrofitResult) {
        ReadRedPaperPull pull = pullretrofitResult.getData();
        // A successful call with no data is treated as a failure, and the views are restored
        // before any status is read.
        if (pull == null) {
            ToolUtils.showToast("网络异常，请检查网络", false);
            owner.loadingView.setVisibility(View.GONE);
            owner.openButton.setVisibility(View.VISIBLE);
            return;
        }
        switch(pull.getStatus()) {
        case -1:
            owner.loadingView.setVisibility(View.GONE);
            owner.openButton.setVisibility(View.VISIBLE);
            ToolUtils.showToast("红包已失效", false);
            break;
        case 1:
            // The event is a plain string posted on the default EventBus, so subscribers receive
            // it by matching that String.
            EventBus.getDefault().post("event_book_order_reload");
            // With a packet code, the cover image is decoded from it through decodeFileBitmap;
            // without one, a fixed opened image is used.
            if (owner.packetCode != null) {
                owner.coverImage.setImageBitmap(ToolUtils.decodeFileBitmap(owner.packetCode));
            } else {
                owner.coverImage.setImageResource(R.drawable.redpaper_opened);
            }
            owner.loadingView.setVisibility(View.GONE);
            owner.dialog.findViewById(R.id.redpaper_ll_num).setVisibility(View.VISIBLE);
            // Appending "" turns the value into text; if getReceive_num returns an int, passing it
            // straight to setText would pick the resource id overload.
            owner.numberText.setText(pull.getReceive_num() + "");
            owner.typeText.setText(pull.getType());
            // Alpha runs from 1 to 0 over 400 ms, and fillAfter keeps the claim view invisible
            // after the fade instead of letting it snap back.
            Animation mAlphaAnimation = new AlphaAnimation(1, 0);
            mAlphaAnimation.setDuration(400);
            mAlphaAnimation.setFillAfter(true);
            owner.claimView.startAnimation(mAlphaAnimation);
            final View view = owner.dialog.findViewById(R.id.fl_get);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
            // The 8 dp is added to whatever bottom margin the view already has, not set as an
            // absolute value.
            layoutParams.bottomMargin += ToolUtils.dpToPx(8.0F);
            view.setLayoutParams(layoutParams);
            break;
        case 2:
            ToolUtils.showToast("领取失败，请重试", false);
            owner.loadingView.setVisibility(View.GONE);
            owner.openButton.setVisibility(View.VISIBLE);
            break;
        case 3:
            ToolUtils.showToast("您已领取过活动红包，不能重复领取", false);
            owner.loadingView.setVisibility(View.GONE);
            owner.openButton.setVisibility(View.VISIBLE);
            break;
        // Any status other than -1, 1, 2 and 3 is handled the same way as 2.
        default:
            ToolUtils.showToast("领取失败，请重试", false);
            owner.loadingView.setVisibility(View.GONE);
            owner.openButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onError(Throwable throwable, retrofit2.Response<RetrofitResult<ReadRedPaperPull>> httpResponse) {
        ToolUtils.showToast("领取失败，请重试", false);
        owner.loadingView.setVisibility(View.GONE);
        owner.openButton.setVisibility(View.VISIBLE);
    }
}
