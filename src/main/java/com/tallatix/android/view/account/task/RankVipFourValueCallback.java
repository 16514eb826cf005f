package com.tallatix.android.view.account.task;

import android.graphics.Color;

import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.RankVipFourValue;
import com.tallatix.android.model.json.result.RankVipFourValueResult;
import com.tallatix.fenshu.R;

/**
 * Handles the response to the request for the current VIP level and progress. On success it starts
 * the level-list request and fills in the level label, the crown image, the two rank labels and
 * the progress text and bar. Any other result switches the fragment to its failed state.
 */
class RankVipFourValueCallback implements CallBackInterface {
    final RankVipFragment fragment;

    RankVipFourValueCallback(RankVipFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object callBack(Object result) {
        if (!(result instanceof RankVipFourValue)) {
            // 0: failed state
            fragment.showState(0);
        } else {
            RankVipFourValue vip = (RankVipFourValue) result;
            if (vip != null && vip.getData() != null && vip.getCode() == 100) {
                // The list request is chained from here, so it is sent only after this request
                // succeeds.
                fragment.loadVipList();
                RankVipFourValueResult fourValue = vip.getData();
                Integer curVip = fourValue.getVipLevel();
                fragment.currentVipText.setText("当前等级：VIP" + curVip);
                if (curVip == 0) {
                    fragment.crownView.setImageResource(R.drawable.rank_fragment_vip_crown0);
                } else {
                    fragment.crownView.setImageResource(R.drawable.rank_fragment_vip_crown_other);
                }
                Integer nextVip = fourValue.getNextLevel();
                Integer curValue = fourValue.getDiffEmpiricValue();
                Integer totalValue = fourValue.getNextEmpiricValue();
                // Still progressing: with curVip 2, nextVip 3, curValue 30 and totalValue 100, the
                // labels read VIP2 → VIP3 in the first colour. Otherwise, for example with
                // curValue 100 and totalValue 100, they read VIP1 → VIP2 in the second colour.
                if (curValue < totalValue && curVip < nextVip) {
                    fragment.currentRankText.setText("VIP" + curVip);
                    fragment.nextRankText.setText("VIP" + nextVip);
                    fragment.nextRankText.setTextColor(Color.parseColor("#a8acb0"));
                } else {
                    fragment.currentRankText.setText("VIP" + (curVip - 1));
                    fragment.nextRankText.setText("VIP" + curVip);
                    fragment.nextRankText.setTextColor(Color.parseColor("#f35170"));
                }
                // The text shows the raw pair, for example "30/100".
                fragment.progressText.setText(curValue + "/" + totalValue);
                // 30/100 gives a ratio of 0.3 and a progress of 30. When curValue is above
                // totalValue the bar is full. When totalValue is 0 and curValue is 0 neither
                // branch runs, so the bar keeps its previous progress.
                if (totalValue != 0 && curValue <= totalValue) {
                    float ratio = (float) curValue / totalValue;
                    fragment.progressBar.setProgress((int) (ratio * 100));
                } else if (curValue > totalValue) {
                    fragment.progressBar.setProgress(100);
                }
            } else {
                fragment.showState(0);
            }
        }
        return null;
    }
}
