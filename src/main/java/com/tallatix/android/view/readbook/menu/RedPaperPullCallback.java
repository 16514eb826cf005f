/*
 * Turns the reply to a red-packet pull into dialog changes, working only through the views and
 * data held by the RedPaperOpenClickListener that enqueued it. Every outcome except status 1,
 * including a missing body and onError, hides lockView and shows openedView again with a toast.
 * Status 1 instead reveals the amount area, fills amount and type, fades animatedView, swaps the
 * cover and widens the claim area's bottom margin.
 */
package com.tallatix.android.view.readbook.menu;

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

/**
 * 红包拉取回调。
 * <p>
 * 根据红包状态（-1 已失效 / 1 领取成功 / 2 领取失败 / 3 已领取过）展示对应 Toast 并切换视图。
 */
class RedPaperPullCallback extends RetrofitResultCallback<ReadRedPaperPull> {
    
    /**
     * 红包点击事件持有者
     */
    private final RedPaperOpenClickListener holder;

    RedPaperPullCallback(RedPaperOpenClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess(RetrofitResult<ReadRedPaperPull> result) {
        ReadRedPaperPull data = result.getData();
        // A reply without data gets the network toast, while onError shows the retry toast; both
        // restore the button.
        if (data == null) {
            ToolUtils.showToast("网络异常，请检查网络", false);
            holder.lockView.setVisibility(View.GONE);
            holder.openedView.setVisibility(View.VISIBLE);
            return;
        }
        switch (data.getStatus()) {
            case -1:
                holder.lockView.setVisibility(View.GONE);
                holder.openedView.setVisibility(View.VISIBLE);
                ToolUtils.showToast("红包已失效", false);
                break;
            case 1:
                EventBus.getDefault().post("event_book_order_reload");
                // A null imagePath falls back to the bundled redpaper_opened drawable; otherwise
                // the file at that path is decoded into a bitmap.
                if (holder.imagePath != null) {
                    holder.coverView.setImageBitmap(ToolUtils.decodeFileBitmap(holder.imagePath));
                } else {
                    holder.coverView.setImageResource(R.drawable.redpaper_opened);
                }

                // Unlike every other branch, openedView is not shown again, so after a successful
                // claim neither lockView nor the button is visible.
                holder.lockView.setVisibility(View.GONE);
                holder.dialog.findViewById(R.id.redpaper_ll_num).setVisibility(View.VISIBLE);
                holder.numberText.setText(data.getReceive_num() + "");
                holder.typeText.setText(data.getType());
                Animation anima = new AlphaAnimation(1.0f, 0.0f);
                anima.setDuration(400);
                // fillAfter keeps the view at alpha 0 after the 400 ms fade instead of returning
                // to opaque; it still takes its layout space.
                anima.setFillAfter(true);
                holder.animatedView.startAnimation(anima);
                // 「领取」区域底部间距增加 8dp
                View startLayout = holder.dialog.findViewById(R.id.fl_get);
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) startLayout.getLayoutParams();
                // The new margin is added on top of the current one: if dpToPx(8.0f) returns 16, a
                // 10 px margin becomes 26 px.
                params.bottomMargin = params.bottomMargin + ToolUtils.dpToPx(8.0f);
                startLayout.setLayoutParams(params);
                break;
            case 2:
                ToolUtils.showToast("领取失败，请重试", false);
                holder.lockView.setVisibility(View.GONE);
                holder.openedView.setVisibility(View.VISIBLE);
                break;
            case 3:
                ToolUtils.showToast("您已领取过活动红包，不能重复领取", false);
                holder.lockView.setVisibility(View.GONE);
                holder.openedView.setVisibility(View.VISIBLE);
                break;
            // Any other status, known or not, is handled like status 2.
            default:
                ToolUtils.showToast("领取失败，请重试", false);
                holder.lockView.setVisibility(View.GONE);
                holder.openedView.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onError(Throwable error, retrofit2.Response<RetrofitResult<ReadRedPaperPull>> response) {
        ToolUtils.showToast("领取失败，请重试", false);
        holder.lockView.setVisibility(View.GONE);
        holder.openedView.setVisibility(View.VISIBLE);
    }

}
