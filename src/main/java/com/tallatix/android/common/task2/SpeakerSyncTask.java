/*
 * Fetches the list of speech voices from the server and merges it into the locally stored list,
 * keeping each local entry's download progress. Status 152 leads to a login check and one refetch.
 * Only status 100 changes the database and returns the response. Any other status or any exception
 * yields null, so onSpeakersSynced then receives null.
 */
package com.tallatix.android.common.task2;

import android.app.Activity;

import com.tallatix.android.common.database.SpeakerDao;
import com.tallatix.android.model.SpeakerInfo;
import com.tallatix.android.model.SpeakerResponseInfo;

import java.util.List;

/**
 * Synchronize speaker list
 */
class SpeakerSyncTask extends BaseTask {

    final AccountTasks repository;

    SpeakerSyncTask(AccountTasks context, Activity owner, ApiService service,
                    String tag, boolean async, boolean multiTask,
                    boolean exclusive) {
        super(owner, service, tag, async, multiTask, exclusive);
        this.repository = context;
    }

    @Override
    public void onPostExecute(Object result) {
        onSpeakersSynced((SpeakerResponseInfo) result);
    }

    @Override
    public Object doInBackground() throws Exception {
        return syncSpeakers();
    }

    /**
     * 同步音色列表
     */
    public SpeakerResponseInfo syncSpeakers() throws Exception {
        try {
            SpeakerResponseInfo info = repository.loader.getSpeakers();
            if (info.getResponseInfo().getStatus() == 152) {
                repository.checkLoginOrThrow();
                info = repository.loader.getSpeakers();
            }
            if (info.getResponseInfo().getStatus() == 100) {
                SpeakerDao dao = new SpeakerDao();
                List<SpeakerInfo> srcList = dao.loadSpeakers();
                List<SpeakerInfo> destList = info.getSpeakerInfoList();
                // With no stored speakers, the server list is saved as it is and no merging is
                // done.
                if (srcList == null || srcList.size() == 0) {
                    dao.saveSpeakers(info.getSpeakerInfoList());
                } else {
                    // Each stored speaker copies its download flag and percent onto the server
                    // entry with the same ID. Stored speakers missing from the server are deleted
                    // unless downloaded, in which case they are appended and kept. Example: stored
                    // A at 50% and B not downloaded, server A and C, gives a saved list of A at
                    // 50% and C, with B's row deleted. Had B been downloaded, the list would be A,
                    // C, B.
                    for (int i = 0; i < srcList.size(); i++) {
                        SpeakerInfo localInfo = srcList.get(i);
                        boolean isUpdate = false;
                        // 把本地下载状态同步到服务器列表
                        for (int j = 0; j < destList.size(); j++) {
                            SpeakerInfo currentInfo = destList.get(j);
                            if (localInfo.getID().equals(currentInfo.getID())) {
                                currentInfo.setDownload(localInfo.isDownload());
                                currentInfo.setPercent(localInfo.getPercent());
                                destList.set(j, currentInfo);
                                isUpdate = true;
                                break;
                            }
                        }

                        if (!isUpdate) {
                            // 剔除已下架，没有下载的数据
                            if (!localInfo.isDownload()) {
                                dao.deleteSpeaker(localInfo.getID());
                            } else {
                                // 将已下载了部分数据保留
                                destList.add(localInfo);
                            }
                        }
                    }
                    dao.saveSpeakers(destList);
                }
                return info;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void onSpeakersSynced(SpeakerResponseInfo info) {
    }
}
