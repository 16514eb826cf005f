/*
 * Saves the radio choice in the main-position dialog as soon as it changes, before any confirm.
 * The bookshelf button stores 0 and the bookstore button stores 1 under the same preference key;
 * other ids store nothing.
 */
package com.tallatix.android.common.popup;

import android.widget.RadioGroup;

import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.fenshu.R;

class MainPositionCheckListener implements RadioGroup.OnCheckedChangeListener {
    final MainPositionDialog owner;

    MainPositionCheckListener(MainPositionDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.radio_bookshelf: {
                PreferenceUtils.setAppFlagInt("themainposition", 0);
                break;
            }
            case R.id.radio_bookstore: {
                PreferenceUtils.setAppFlagInt("themainposition", 1);
            }
        }
    }
}
