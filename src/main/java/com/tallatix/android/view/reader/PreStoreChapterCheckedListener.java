/*
 * Sets how many chapters are cached ahead (0, 5 or 10) from the checked radio button and marks the
 * settings as changed. It records a tracking event and updates the buttons' look through the
 * activity's checkCacheButton.
 */
package com.tallatix.android.view.reader;

import android.widget.RadioGroup;

import com.tallatix.android.common.util.EventTracker;
import com.tallatix.fenshu.R;

class PreStoreChapterCheckedListener implements RadioGroup.OnCheckedChangeListener {

    final BookSettingActivity activity;

    PreStoreChapterCheckedListener(BookSettingActivity bookSettingActivity) {
        this.activity = bookSettingActivity;
    }

    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        this.activity.settingChanged = true;
        // Ids are compared with the activity's button fields rather than constants, so those
        // buttons must exist before this runs. An id matching none of them sets settingChanged and
        // nothing else.
        if (checkedId == this.activity.cache0Button.getId()) {
            EventTracker.trackEvent("reader_menu_setting_prestorechapter_0");
            // In every branch only the 5 button's background changes. Theme type 6 uses the night
            // drawables, and each unchecked image depends on which side was chosen.
            if (this.activity.themeType == 6) {
                this.activity.cache5Button.setBackgroundResource(R.drawable.dialog_setting_cache_5_unchecked_0_night);
            } else {
                this.activity.cache5Button.setBackgroundResource(R.drawable.dialog_setting_cache_5_unchecked_0);
            }
            this.activity.settingInfo.setCachingChapterNum(0);
            this.activity.checkCacheButton(this.activity.cache0Button, this.activity.cache5Button, this.activity.cache10Button);
        } else if (checkedId == this.activity.cache5Button.getId()) {
            EventTracker.trackEvent("reader_menu_setting_prestorechapter_5");
            if (this.activity.themeType == 6) {
                this.activity.cache5Button.setBackgroundResource(R.drawable.dialog_setting_cache_5_checked_night);
            } else {
                this.activity.cache5Button.setBackgroundResource(R.drawable.dialog_setting_cache_5_checked);
            }
            this.activity.settingInfo.setCachingChapterNum(5);
            this.activity.checkCacheButton(this.activity.cache5Button, this.activity.cache0Button, this.activity.cache10Button);
        } else if (checkedId == this.activity.cache10Button.getId()) {
            EventTracker.trackEvent("reader_menu_setting_prestorechapter_10");
            if (this.activity.themeType == 6) {
                this.activity.cache5Button.setBackgroundResource(R.drawable.dialog_setting_cache_5_unchecked_10_night);
            } else {
                this.activity.cache5Button.setBackgroundResource(R.drawable.dialog_setting_cache_5_unchecked_10);
            }
            this.activity.settingInfo.setCachingChapterNum(10);
            // The selected button is passed first, then the other two. Choosing 10 passes cache10,
            // cache0, cache5.
            this.activity.checkCacheButton(this.activity.cache10Button, this.activity.cache0Button, this.activity.cache5Button);
        }
    }
}
