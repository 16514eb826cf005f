/*
 * Runs on the io scheduler from PopMessageCallback to prune the user's stored pop messages.
 * Positions 1 and 0 are checked separately, so a reply holding only position 1 messages keeps
 * those records and deletes the user's position 0 ones. It emits no items and never completes the
 * emitter.
 */
package com.tallatix.android.view.startup;

import com.tallatix.android.model.json.PopMassageListModel;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

class PopMessageEmitter implements ObservableOnSubscribe<Object> {
    final PopMessageCallback owner;
    final PopMassageListModel result;

    PopMessageEmitter(PopMessageCallback owner, PopMassageListModel result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<Object> e) throws Exception {
        // 删除返回结果中已不存在位置的本地记录
        if (!result.containsPosition(1)) {
            owner.owner.mPopMessageDao.deleteByPositionAndUser(
                    1,
                    owner.username);
        }
        if (!result.containsPosition(0)) {
            owner.owner.mPopMessageDao.deleteByPositionAndUser(
                    0,
                    owner.username);
        }
    }
}
