/*
 * Builds the settings screen from stored flags and wires each control to its own listener class or
 * to this activity. The cache size is measured by walking the app cache folder and the download
 * cache folder. Clearing the cache deletes both folders on a worker thread, measures them again,
 * and posts the result back through SettingHandler to the main thread. hideLoading closes the
 * clearing dialog.
 */
package com.tallatix.android.view.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tallatix.android.common.task2.AccountTasks;
import com.tallatix.android.common.util.FileUtil;
import com.tallatix.android.common.util.PathConstants;
import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.dialog.LoadingDialog;
import com.tallatix.fenshu.R;

import java.io.File;

/**
 * Settings: the page the app opens on, automatic update downloads, the cache (its size and
 * clearing), the update check and push settings. A long press on the version opens the hosts
 * debug screen.
 */
public class TaduSettingActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Package-visible so the runnables and listeners outside this class can update it.
     */
    TextView cacheSizeText;
    /**
     * Brings the background cache-clearing result back to the main thread. It is created before
     * any click can start that work.
     */
    SettingHandler handler;

    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tadu_setting);
        handler = new SettingHandler(this);

        RadioGroup startPage = (RadioGroup) findViewById(R.id.rg_start_page);
        // A stored value of 1 selects the bookstore. Any other value, including the default 0,
        // selects the bookshelf.
        startPage.check(PreferenceUtils.getAppFlagInt("themainposition", 0) == 1 ? R.id.rb_bookstore : R.id.rb_bookshelf);
        startPage.setOnCheckedChangeListener(new StartPageRadioListener(this));

        CompoundButton autoUpdate = (CompoundButton) findViewById(R.id.setting_auto_update);
        // Automatic downloads are on unless the user has turned them off.
        autoUpdate.setChecked(PreferenceUtils.getAppFlagBoolean("isautodownload", true));
        autoUpdate.setOnCheckedChangeListener(new AutoUpdateSwitchListener(this));

        cacheSizeText = (TextView) findViewById(R.id.setting_cache_size);
        // Measured synchronously on the main thread when the screen opens, by walking every file
        // in both folders.
        cacheSizeText.setText(FileUtil.formatFileSize(getCacheSize()));
        // The new-version marker appears only when the launching intent sets is_show_version_new
        // to true.
        findViewById(R.id.setting_new_version).setVisibility(
                getIntent().getBooleanExtra("is_show_version_new", false) ? View.VISIBLE : View.GONE);
        TextView versionText = (TextView) findViewById(R.id.setting_version);
        versionText.setText(ToolUtils.getVersionName());
        versionText.setOnLongClickListener(this);
        findViewById(R.id.setting_clear_cache).setOnClickListener(this);
        findViewById(R.id.setting_check_update).setOnClickListener(this);
        findViewById(R.id.setting_push).setOnClickListener(this);
        findViewById(R.id.setting_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_clear_cache:
                loadingDialog = new LoadingDialog(this, getString(R.string.setting_cache_clearing), false, true);
                // Deletion and re-measuring run off the main thread, and only the posted
                // CacheClearRunnable touches the UI.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        for (File dir : getCacheDirs()) {
                            FileUtil.deleteRecursively(dir.getPath());
                        }
                        // The size is measured again instead of assumed to be zero, so anything
                        // that could not be deleted still shows.
                        handler.post(new CacheClearRunnable(TaduSettingActivity.this, getCacheSize()));
                    }
                }).start();
                break;
            case R.id.setting_check_update:
                new AccountTasks().checkVersionUpdateWithCallback(this, false, new UpdateCheckCallback(this));
                break;
            case R.id.setting_push:
                startActivity(new Intent(this, PushSettingActivity.class));
                break;
            case R.id.setting_back:
                finish();
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true marks the long press as handled, so no click follows it.
        startActivity(new Intent(this, WebworkDebugActivity.class));
        return true;
    }

    void hideLoading() {
        // The null check and the reset to null make repeated calls harmless.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /** The app's cache and the downloaded-file cache. */
    private File[] getCacheDirs() {
        // The second folder is built by joining the storage path and CACHE_DIR as strings.
        return new File[]{getCacheDir(), new File(ToolUtils.getStoragePath() + PathConstants.CACHE_DIR)};
    }

    private long getCacheSize() {
        long size = 0;
        for (File dir : getCacheDirs()) {
            size += sizeOf(dir);
        }
        return size;
    }

    /**
     * Adds up the length of every file below file, and directory entries count as zero. listFiles
     * is null for a plain file, for a path that does not exist and for an unreadable directory,
     * and only the first of these has a length. For example, a folder holding a 100-byte file and
     * a subfolder with a 50-byte file gives 150.
     */
    private static long sizeOf(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.isFile() ? file.length() : 0;
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }
}
