/*
 * Finishes a cache-clear step on the settings screen. It hides the loading indicator, then either
 * blanks the cache size label or shows a toast.
 */
package com.tallatix.android.view.setting;

import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.fenshu.R;

class CacheClearRunnable implements Runnable {
    final TaduSettingActivity activity;
    final long cacheSize;

    CacheClearRunnable(TaduSettingActivity taduSettingActivity, long cacheSize) {
        activity = taduSettingActivity;
        this.cacheSize = cacheSize;
    }

    @Override
    public void run() {
        activity.hideLoading();
        // A remaining size of zero counts as cleared and empties the label. Any other size shows
        // the not-cleared message instead.
        if (cacheSize == 0) {
            activity.cacheSizeText.setText("");
        } else {
            ToolUtils.showCenterToastResource(R.string.setting_cache_uncleared, false);
        }
    }
}
