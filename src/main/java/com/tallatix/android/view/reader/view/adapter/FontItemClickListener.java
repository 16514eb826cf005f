/*
 * Handles taps on a font row's action button, and the holder's state picks the flow. A downloading
 * row is paused. A not-downloaded row goes through a price popup or a mobile-data warning before
 * reaching handleDownloadClick. A downloaded row has its font extracted and applied. All font data
 * is looked up in FontDownloadManager by the holder's position.
 */
package com.tallatix.android.view.reader.view.adapter;

import android.view.View;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.database.ormlite.table.SettingFontModel;
import com.tallatix.android.common.download2.FontDownloadManager;
import com.tallatix.android.common.download.LoginPromptHelper;
import com.tallatix.android.common.http.api.FontApi;
import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.common.util.FileUtil;
import com.tallatix.android.common.util.PathConstants;
import com.tallatix.android.common.util.ToolUtils;

@NBSInstrumented
class FontItemClickListener implements View.OnClickListener {

    final SettingFontAdapter adapter;

    FontItemClickListener(SettingFontAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // getView stores the holder as the button's tag. A view without a tag only gets the
        // tracing calls.
        if (v.getTag() != null) {
            SettingFontAdapter.FontViewHolder holder = (SettingFontAdapter.FontViewHolder) v.getTag();
            SettingFontModel model = FontDownloadManager.getInstance().getFontAt(holder.position);
            int isCharged = model.getIsCharged();
            // holder state: 1 not downloaded, 2 downloading, 3 downloaded
            if (holder.state == 2) {
                // pausing is only allowed while the download is not nearly finished
                float downloadThreshold = holder.totalSize < 5242880F ? 0.96f : 0.98f;
                // totalSize is in bytes, and 5242880 is 5 MiB. For example, a 4,000,000-byte font
                // at progress 0.97 is past its 0.96 threshold, so the tap does nothing.
                if (holder.progress < downloadThreshold) {
                    FileDownloader.getImpl().pause(holder.taskId);
                }
            } else if (holder.state == 1) {
                if (ToolUtils.getNetworkInfo().isConnectToNetwork()) {
                    // Charge types 3 and 4 are paid: type 3 uses the sale amount and type 4 the
                    // full price. For example, price 50 with sale 30 under type 3 shows 30 in the
                    // popup. Any other type only gets the mobile-data check.
                    if (isCharged == 4 || isCharged == 3) {
                        int value = isCharged == 3 ? model.getSale() : model.getPrice();
                        adapter.showDownloadPopup(new ChargeConfirmListener(this, holder, value, model), value,
                                1, model.getFileLengthString());
                    } else {
                        adapter.showDataWarningDialog(new DownloadConfirmListener(this, holder, model), model.getFileLengthString());
                    }
                } else {
                    ToolUtils.showToast("网络异常，请检查网络。", true);
                }
            } else if (holder.state == 3) {
                saveFontFile(holder, model);
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Builds a task for the model's URL and local path using the adapter's shared listener. It
     * registers the task with the manager and binds the holder before starting it. The
     * progress-callback cap of 100 limits how often progress() redraws the row.
     */
    final void startDownload(SettingFontAdapter.FontViewHolder holder) {
        EventTracker.trackEvent("reader_menu_type_changetype_download");
        SettingFontModel model = FontDownloadManager.getInstance().getFontAt(holder.position);
        ToolUtils.log(SettingFontAdapter.LOG_TAG, model.getUrl());
        BaseDownloadTask task = FileDownloader.getImpl().create(model.getUrl()).setPath(model.getPath())
                .setCallbackProgressTimes(100).setListener(adapter.downloadListener);
        FontDownloadManager.getInstance().addTask(task);
        FontDownloadManager.getInstance().setTaskListener(holder.taskId, holder);
        task.start();
    }

    /**
     * The .ttf file lives in the storage font directory under the font's hash name. If it already
     * exists, it is applied directly; otherwise the first entry of the downloaded zip is extracted
     * there first. Any exception deletes the download and resets the row.
     */
    private void saveFontFile(SettingFontAdapter.FontViewHolder holder, SettingFontModel model) {
        try {
            String ttfPath = ToolUtils.getStoragePath() + PathConstants.FONT_DIR + model.getHashFontName() + ".ttf";
            if (FileUtil.fileExists(ttfPath)) {
                if (adapter.listener != null) {
                    adapter.listener.onFontStateChanged(false, model.getFontId());
                    adapter.listener.onFontApplied(model.getHashFontName(), model.getName());
                }
            } else {
                FileUtil.extractFirstZipEntry(model.getPath(), ToolUtils.getStoragePath() + PathConstants.FONT_DIR, model.getHashFontName() + ".ttf");
                if (adapter.listener != null) {
                    adapter.listener.onFontStateChanged(false, model.getFontId());
                    adapter.listener.onFontApplied(model.getHashFontName(), model.getName());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            adapter.deleteFontFile(holder);
        }
    }

    /**
     * Status -2 restarts the task. Status -1 first deletes the partial file so the new task starts
     * from zero. Any other status calls the pay API, and its callback later invokes startDownload.
     */
    final void handleDownloadClick(SettingFontAdapter.FontViewHolder holder, int price, String fileSize) {
        SettingFontModel model = FontDownloadManager.getInstance().getFontAt(holder.position);
        int status = FontDownloadManager.getInstance().getTaskStatus(model);
        if (status == -2) {
            startDownload(holder);
        } else if (status == -1) {
            adapter.deleteFontFile(holder);
            startDownload(holder);
        } else {
            LoginPromptHelper loginPromptHelper = new LoginPromptHelper();
            FontApi fontApi = loginPromptHelper.buildRequest(null).create(FontApi.class);
            fontApi.payFont(String.valueOf(model.getFontId()))
                    .enqueue(new PurchaseCallback(this, model, holder, price, fileSize));
        }
    }

}
