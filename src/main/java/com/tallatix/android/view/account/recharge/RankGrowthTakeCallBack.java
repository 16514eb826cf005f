/*
 * Processes the server reply to a gift claim started by RankGrowthClickListener. Every branch
 * clears the adapter's takingGift flag so another claim can start. A reply counts as success only
 * if it is a RankGrowthTake with code 100 and data. On success, the gift dialog shows the books
 * and package name, the cached user info gets the adapter's current level, and the tapped row is
 * restyled as claimed with its status set to 1. Any other reply shows the failure dialog.
 */
package com.tallatix.android.view.account.recharge;

import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.FileUtil;
import com.tallatix.android.common.util.PathConstants;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.RankGrowthTake;
import com.tallatix.android.model.json.UserInfoModel;
import com.tallatix.fenshu.R;

import java.util.List;

/**
 * 榜单成长值领取回调
 */

class RankGrowthTakeCallBack implements CallBackInterface{

    private final RankGrowthClickListener clickListener;

    RankGrowthTakeCallBack(RankGrowthClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public Object callBack(Object callObj) {
        RankGrowthTake takeResult;
        if (!((callObj instanceof RankGrowthTake))) {//失败
            clickListener.adapter.takingGift = false;//将标志位设置为可领取状态
            AppDialogHelper.showGrowthGetFailedDialog(clickListener.adapter.activity);
        } else {

            takeResult= (RankGrowthTake) callObj;
            if(takeResult != null && takeResult.getCode() == 100 && takeResult.getData() != null){//成功
                clickListener.adapter.takingGift = false;//将标志位设置为可领取状态

                //弹出gift dialog
                List<BookInfo> bookInfo = takeResult.getData().getBooks();
                String packageName = takeResult.getData().getName();
                AppDialogHelper.showGrowthGiftDialog(clickListener.adapter.activity, clickListener.info , bookInfo , packageName);

                // The cached user info is rewritten only when a cached copy exists. Its stored
                // growth level becomes the level the adapter was built with, not the claimed
                // level.
                UserInfoModel model = (UserInfoModel) FileUtil.loadCache(PathConstants.APP_FILES_DIR, "user_info_tag",UserInfoModel.class);
                if (model != null) {
                    model.setGrowUpLev(clickListener.adapter.currentLevel);
                    FileUtil.saveCache(model, PathConstants.APP_FILES_DIR, "user_info_tag");
                }

                //设置btn文字样式
                clickListener.holder.actionButton.setText("已领取");
                // These updates match applyGiftStatus case 1, so the row looks claimed at once,
                // before the list redraws.
                clickListener.holder.actionButton.setTextColor(0xFFFFFFFF);
                clickListener.holder.actionButton.setBackgroundColor(0xFFC3C3C3);

                clickListener.holder.stateIcon.setImageResource(R.drawable.shadow_line);
                clickListener.holder.stateIcon.setBackgroundColor(0xFFEDEDED);
                //根据当前状态设置logo、文字颜色等
                clickListener.adapter.applyStatusColors(1, clickListener.holder.tadouGiftIcon, clickListener.holder.tadouGiftText, clickListener.holder.bookGiftIcon, clickListener.holder.bookGiftText);

                //设置领取状态
                clickListener.info.setStatus(1);//已领取
                //更新列表
                clickListener.adapter.notifyDataSetChanged();

            }else{
                clickListener.adapter.takingGift = false;//将标志位设置为可领取状态
                AppDialogHelper.showGrowthGetFailedDialog(clickListener.adapter.activity);
            }

        }

        return null;
    }
}
