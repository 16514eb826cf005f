/*
 * Persists reader font entries in ORMLite, listing them for the settings screen and saving each
 * with the FileDownloader task id that its URL and local path produce.
 */
package com.tallatix.android.common.database.ormlite.dao;

import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.tallatix.android.common.database.ormlite.TaduDatabaseHelper;
import com.tallatix.android.common.database.ormlite.table.SettingFontModel;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * @description：阅读设置界面字体 Dao
 */
public class SettingFontDao {
    private TaduDatabaseHelper helper;
    private Dao<SettingFontModel, Integer> dao;

    public SettingFontDao(){
        try {
            helper = TaduDatabaseHelper.getInstance();
            dao = helper.getDao(SettingFontModel.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public List<SettingFontModel> listAll(){
        List<SettingFontModel> settingFontModels = new ArrayList<SettingFontModel>();
        try {
           // Sorted ascending by isCharged; on error, the empty list created above is returned.
           settingFontModels = dao.queryBuilder().orderBy("isCharged", true).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return settingFontModels;
    }

    public SettingFontModel saveWithTask(SettingFontModel path) {
        String url = path.getUrl();
        String localPath = path.getPath();
        // Without both a URL and a local path, nothing is written and null is returned, so callers
        // must check for null.
        if(TextUtils.isEmpty(url) || TextUtils.isEmpty(localPath)) {
            path = null;
        } else{
            // FileDownloadUtils.generateId gives the same id for the same URL and path, so the
            // stored row can be matched to its download task.
            int taskId = FileDownloadUtils.generateId(url, localPath);
            path.setPath(localPath);
            path.setTaskId(taskId);
            try {
                dao.createOrUpdate(path);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        // Returns the object that was passed in, even when the write failed.
        return path;
    }
}
