/*
 * Background thread that syncs the startup logos with the server. It fetches the logo list,
 * retrying once after a login check if the status is 152. On status 100 it deletes local logo
 * files whose stored stop time has passed, together with their preference keys. It then downloads
 * each listed logo that is not already on disk and stores its start, stop and display times and
 * visit link under keys prefixed by the logo name. Any exception is printed and ends the run.
 */
package com.tallatix.android.common.task2;

import com.tallatix.android.common.util.CacheFileUtil;
import com.tallatix.android.common.util.PathConstants;
import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.LoadingLogoInfos;

import java.io.File;
import java.util.List;

/**
 * 下载启动logo
 */
class LoadingLogoThread extends Thread {
    final AccountTasks manager;
    private long lastCheckTime;
    /**
     * Snapshot of the logo directory, kept so isLogoCached can check names without listing the
     * directory again.
     */
    private File[] logoFiles;

    LoadingLogoThread(AccountTasks manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        try {
            LoadingLogoInfos logoInfos = manager.loader.getLoadingLogo();
            // Only one retry is made; if the second response is also 152 it falls through and, not
            // being 100, nothing is done.
            if (logoInfos.getResponseInfo().getStatus() == 152) {
                manager.checkLoginOrThrow();
                logoInfos = manager.loader.getLoadingLogo();
            }
            if (logoInfos.getResponseInfo().getStatus() == 100) {
                lastCheckTime = ToolUtils.getNowMillis();
                File file = new File(ToolUtils.getStoragePath() + PathConstants.LOGO_DIR);
                if (file.exists()) {
                    logoFiles = file.listFiles();
                    if (logoFiles != null && logoFiles.length > 0) {
                        for (File outdatedLogoFile : logoFiles) {
                            // The default is lastCheckTime itself, so a file with no stored stop
                            // time compares equal and is deleted as outdated.
                            long logoStopTime = PreferenceUtils.getAppFlagLong(outdatedLogoFile.getName() + "loadingLogoStopTime", lastCheckTime);
                            // Example: stop time 1000 and check time 1500 gives 1500 >= 1000, so
                            // the file and its three time keys are removed.
                            if (lastCheckTime >= logoStopTime) {
                                outdatedLogoFile.delete();
                                PreferenceUtils.removeAppFlag(outdatedLogoFile.getName() + "loadingLogoStartTime");
                                PreferenceUtils.removeAppFlag(outdatedLogoFile.getName() + "loadingLogoStopTime");
                                PreferenceUtils.removeAppFlag(outdatedLogoFile.getName() + "loadingLogoDisplayTime");
                                // Re-listing after each delete keeps logoFiles to the surviving
                                // files, so a deleted logo is downloaded again if the server still
                                // lists it.
                                logoFiles = file.listFiles();
                            }
                        }
                    }
                }
                List<LoadingLogoInfos.LoadingLogoInfo> loadingLogoInfos = logoInfos.getInfos();
                boolean isCached;
                for (LoadingLogoInfos.LoadingLogoInfo loadingLogoInfo : loadingLogoInfos) {
                    // Compares only against files still present after the cleanup, so when the
                    // logo directory did not exist every logo is downloaded.
                    isCached = isLogoCached(loadingLogoInfo);
                    if (!isCached)
                        CacheFileUtil.downloadToFile(loadingLogoInfo.getLogoUrl(), PathConstants.LOGO_DIR, loadingLogoInfo.getLogoName());
                    // The stored times are refreshed on every sync, even for logos already cached;
                    // these strings must parse as longs or the run stops here.
                    PreferenceUtils.setAppFlagLong(loadingLogoInfo.getLogoName() + "loadingLogoStartTime", Long.valueOf(loadingLogoInfo.getLogoStartTime()));
                    PreferenceUtils.setAppFlagLong(loadingLogoInfo.getLogoName() + "loadingLogoStopTime", Long.valueOf(loadingLogoInfo.getLogoStopTime()));
                    PreferenceUtils.setAppFlagLong(loadingLogoInfo.getLogoName() + "loadingLogoDisplayTime", Long.valueOf(loadingLogoInfo.getLogoDisplayTime()));
                    PreferenceUtils.setAppFlag(loadingLogoInfo.getLogoName() + "loadingLogoVisitLink", loadingLogoInfo.getVisitLink());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isLogoCached(LoadingLogoInfos.LoadingLogoInfo info) {
        String name = info.getLogoName();
        // A null or empty snapshot means nothing is cached, so the caller downloads the logo.
        if (logoFiles != null && logoFiles.length > 0) {
            for (File logoFile : logoFiles) {
                if (logoFile.exists()) {
                    String fileName = logoFile.getName();
                    // The hash comparison is only a quick pre-check; equals decides the match, by
                    // exact file name.
                    if (fileName.hashCode() == name.hashCode() && fileName.equals(name))
                        return true;
                }
            }
        }
        return false;
    }
}
