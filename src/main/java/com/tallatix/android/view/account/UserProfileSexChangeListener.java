/*
 * Keeps editingProfile's gender in step with the gender radio group: the male id sets M, the
 * female id sets F, and any other id changes nothing there but still refreshes the save state.
 */
package com.tallatix.android.view.account;

import android.widget.RadioGroup;

import com.tallatix.fenshu.R;

class UserProfileSexChangeListener implements RadioGroup.OnCheckedChangeListener {

    final UserProfileActivity activity;

    UserProfileSexChangeListener(UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.user_profile_sex_male) {
            activity.maleRadio.setChecked(true);
            activity.editingProfile.setGender("M");
        } else if (checkedId == R.id.user_profile_sex_female) {
            activity.femaleRadio.setChecked(true);
            activity.editingProfile.setGender("F");
        }
        activity.updateSaveState();
    }
}
