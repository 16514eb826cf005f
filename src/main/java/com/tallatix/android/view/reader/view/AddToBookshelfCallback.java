/*
 * Serves as the callback of the task 4 reward request sent by AddToBookshelfClickListener. When
 * invoked, it ignores its argument, sends a task 13 reward request with no callback through the
 * same AccountTasks and returns null.
 */
package com.tallatix.android.view.reader.view;

import com.tallatix.android.common.task2.AccountTasks;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.RankGrowthReward;

class AddToBookshelfCallback implements CallBackInterface {
    final AddToBookshelfClickListener parent;

    final AccountTasks loader;

    AddToBookshelfCallback(AddToBookshelfClickListener parent, AccountTasks loader) {
        this.parent = parent;
        this.loader = loader;
    }

    @Override
    public Object callBack(Object object) {
        RankGrowthReward rankGrowthReward = new RankGrowthReward();
        rankGrowthReward.setTask_id(13);
        loader.sendJsonRequestWithFlag(null, rankGrowthReward, parent.activity, null, false, false, false, false, true);
        return null;
    }
}
