/*
 * Main-thread handler for the batch download page that turns three message codes into screen
 * updates: 1001 stores the chosen chapters and reports the selection, 1004 switches edit mode, and
 * 1005 recomputes the buy button and the price display from the page's price fields and the sum of
 * the two balances. It reads and writes the activity's fields directly, so priceInfo and
 * selectedChapters must be set before code 1005 arrives.
 */
package com.tallatix.android.view.listPage;

import android.os.Handler;
import android.os.Message;

import com.tallatix.android.common.util.ToolUtils;

import java.util.List;

class BatchDownloadHandler extends Handler {

    final BatchDownloadActivity activity;

    BatchDownloadHandler(BatchDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1001:
                // Note the order: arg2 becomes the first argument of onSelectChanged, and arg1,
                // the count that gets logged, becomes the second.
                int downloadList = msg.arg2;
                int chapterSet = msg.arg1;
                ToolUtils.log("tadu:BatchDownloadActivity", "当前选中数量：" + chapterSet);
                // Raw cast of the message object; code 1005 later reads its size, and the select
                // and borrow callbacks copy it into downloadChapters.
                activity.selectedChapters = (List) msg.obj;
                activity.onSelectChanged(downloadList, chapterSet);
                break;
            case 1004:
                activity.editMode = (Boolean) msg.obj;
                activity.updateEditState(false);
                break;
            case 1005:

                // 总价为 0 时传 1，否则传 -1
                int sumFlag = activity.priceInfo.getSum() == 0 ? 1 : -1;

                // The third argument is true only when the balances together strictly exceed the
                // price. Example: vipPrice 50 with balances 30 + 20 gives 50 > 50, which is false.
                // In whole-book mode vipPrice is used when positive and wholePrice otherwise; in
                // other cases the discounted price is used.
                if (activity.onlyWhole > 0) { // 仅限全本购买
                    if (activity.vipPrice > 0) { // VIP价格
                        activity.updateBuyButton(sumFlag, activity.selectedChapters.size(),
                                activity.tadouBalance + activity.taquanBalance > activity.vipPrice);
                    } else { // 普通价格
                        activity.updateBuyButton(sumFlag, activity.selectedChapters.size(),
                                activity.tadouBalance + activity.taquanBalance > activity.wholePrice);
                    }
                } else {
                    activity.updateBuyButton(sumFlag, activity.selectedChapters.size(),
                            activity.tadouBalance + activity.taquanBalance > activity.priceInfo.getDiscountTadou());
                }

                if (activity.onlyWhole > 0) { // 仅限全本购买
                    if (activity.vipPrice > 0) { // VIP价格
                        // The last argument is -1 when the first price is not above the second,
                        // and 1 otherwise. Example: wholePrice 80 against vipPrice 60 gives 1.
                        activity.updatePriceView(activity.wholePrice, activity.vipPrice, activity.wholePrice <= activity.vipPrice ? -1 : 1);
                    } else { // 普通价格
                        activity.updatePriceView(activity.onlyWholePrice, activity.wholePrice, activity.onlyWholePrice <= activity.wholePrice ? -1 : 1);
                    }
                } else {
                    activity.updatePriceView(activity.priceInfo.getSum(), activity.priceInfo.getDiscountTadou(), activity.priceInfo.getDiscountValue());
                }


                activity.updateSelectedInfo();
                activity.updateActionButtons();
                break;

            default:
                break;
        }
        // Other codes reach the default branch and change nothing before the base handler runs.
        super.handleMessage(msg);
    }
}
