/*
 * Processes the pop message list fetched by StartupTask.fetchPopMessages. Each message is merged
 * with its stored copy for the user and saved. Depending on its position, it is then either queued
 * for display through the owner's task queue or has its picture preloaded. Afterwards,
 * PopMessageEmitter removes stored records for positions missing from the reply on a background
 * thread.
 */
package com.tallatix.android.view.startup;

import com.bumptech.glide.Glide;
import com.tallatix.android.common.database.ormlite.table.PopMessageModel;
import com.tallatix.android.common.popup.PopMessageTask;
import com.tallatix.android.common.download.RetrofitResultCallback;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.PopMassageListModel;

import io.reactivex.Observable;

import retrofit2.Response;

import java.util.List;

class PopMessageCallback extends RetrofitResultCallback<PopMassageListModel> {
    final StartupTask owner;
    final String username;

    PopMessageCallback(StartupTask owner, String username) {
        this.owner = owner;
        this.username = username;
    }

    @Override
    public void onSuccess(RetrofitResult<PopMassageListModel> httpResponseResult) {

        final PopMassageListModel result = httpResponseResult.getData();
        final List<PopMessageModel> tableScreens = result.getTableScreens();

        if (tableScreens != null && !tableScreens.isEmpty()) {// 有弹窗消息
            for (PopMessageModel model : tableScreens) {
                PopMessageModel localModel = owner.mPopMessageDao.findByUniqueId(
                        model.getUniqueId(username));
                // A missing local record marks the message as new, so its shown count and latest
                // show date start at 0. Otherwise both are copied from the stored record, so the
                // save below keeps them.
                boolean isFirstDownload = false;
                if (localModel == null) {
                    isFirstDownload = true;
                }
                model.setLocalShownTimes(isFirstDownload ? 0 : localModel.getLocalShownTimes());
                model.setLocalLatestShowDate(isFirstDownload ? 0 : localModel.getLocalLatestShowDate());

                // 存数据库
                owner.mPopMessageDao.save(model, username);

                // 待展示加入展示队列
                if (model.getShowPosition() == 1) {
                    owner.registerLifecycleListener(new PopMessageTask(owner.activity, model));
                } else if (model.getShowPosition() == 0) {
                    Glide.with(owner.activity).load(model.getPictureUrl()).into(new PopImageTarget(this));
                }
            }
        }

        // Runs whatever the list holds; the cleanup is subscribed on the io scheduler with no
        // observer, so nothing is reported back.
        Observable.create(new PopMessageEmitter(this, result)).subscribeOn(
                io.reactivex.schedulers.Schedulers.io()).subscribe();
    }

    /**
     * Failed requests are ignored and stored messages stay as they were.
     */
    @Override
    public void onError(Throwable e, Response<RetrofitResult<PopMassageListModel>> errorResponse) {

    }
}
