/*
 * Handles the response to a level reward claim sent by LevelUpRewardClickListener. A
 * RankGrowthTake with code 100 and data opens the growth reward dialog, closes the level-up dialog
 * and writes the level into the cached user info. Code 100 without data, or any other code, swaps
 * the reward button for the failure view and message. Any other response restores the button and
 * clears the claiming flag so the user can retry.
 */
package com.tallatix.android.common.popup;

import android.app.Activity;
import android.view.View;

import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.FileUtil;
import com.tallatix.android.common.util.PathConstants;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.RankGrowthTake;
import com.tallatix.android.model.json.UserInfoModel;

import java.util.List;

class LevelUpRewardCallback implements CallBackInterface {
    final LevelUpRewardClickListener owner;

    LevelUpRewardCallback(LevelUpRewardClickListener newTask) {
        super();
        this.owner = newTask;
    }

    @Override
    public Object callBack(Object rm) {
        // Anything that is not a RankGrowthTake, including null, takes the network-failure branch
        // below.
        if (rm != null && rm instanceof RankGrowthTake) {
            RankGrowthTake take = (RankGrowthTake) rm;
            switch (take.getCode()) {
                case 100:
                    if (take.getData() == null) {
                        this.owner.rewardLayout.setVisibility(View.GONE);
                        this.owner.failView.setVisibility(View.VISIBLE);
                        this.owner.levelMsgView.setText("别着急，奖励可在“个人中心-我的等级”页面中领取哦！");
                    }
                    else {
                        List<BookInfo> booklist = take.getData().getBooks();
                        String msg = take.getData().getName();
                        AppDialogHelper.showGrowthRewardDialog((Activity) this.owner.owner.context, booklist, msg, take.getData().getTadou(), take
                                .getData().getScore(), this.owner.level);
                        this.owner.owner.levelUpDialog.dismiss();
                        // Clearing the field makes the null checks in the cancel button and in
                        // cancel() skip the already dismissed dialog.
                        this.owner.owner.levelUpDialog = null;
                        // Only an existing cache entry is updated; if nothing is loaded, the new
                        // level is not saved locally.
                        UserInfoModel userModel = (UserInfoModel) FileUtil.loadCache(PathConstants.APP_FILES_DIR, "user_info_tag", UserInfoModel.class);
                        if (userModel != null) {
                            userModel.setGrowUpLev(this.owner.level);
                            FileUtil.saveCache(userModel, PathConstants.APP_FILES_DIR, "user_info_tag");
                        }
                    }
                    break;
                default:
                    // Here claiming stays true, so further taps on the button send no new request.
                    this.owner.rewardLayout.setVisibility(View.GONE);
                    this.owner.failView.setVisibility(View.VISIBLE);
                    this.owner.levelMsgView.setText("别着急，奖励可在“个人中心-我的等级”页面中领取哦！");
                    break;
            }
        }
        else {
            this.owner.progressView.setVisibility(View.GONE);
            this.owner.contentView.setText("领取等级奖励");
            ToolUtils.showCenterToast("网络异常，请连接网络后重试", false);
            this.owner.claiming = false;
        }
        return null;
    }
}
