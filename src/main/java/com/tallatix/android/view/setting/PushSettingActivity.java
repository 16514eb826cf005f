/*
 * Shows one switch per push preference and keeps it in step with the stored flag. Three parallel
 * arrays tie each switch id to its preference key and its default value. Every change is stored
 * locally first and then uploaded as a whole through AccountTasks. The master switch also turns
 * the push agent on or off.
 */
package com.tallatix.android.view.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.tallatix.android.common.task2.AccountTasks;
import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.fenshu.R;
import com.umeng.message.PushAgent;

/**
 * Push settings: push as a whole (turned on or off with the push service), and which messages
 * come: bookshelf updates and their hours, activities, check-in and expiring coupons. Each change
 * is sent to the server.
 */
public class PushSettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    /**
     * SWITCH_IDS, KEYS and DEFAULTS are read by the same index, so they must stay the same length
     * and in the same order. A switch added to only one of them would read or write another
     * switch's key.
     */
    private static final int[] SWITCH_IDS = {R.id.push_setting_all, R.id.push_setting_bookshelf, R.id.push_setting_8_10,
            R.id.push_setting_12_14, R.id.push_setting_18_20, R.id.push_setting_activity, R.id.push_setting_checkin,
            R.id.push_setting_taquan};
    private static final String[] KEYS = {"isPushOnKey", "isPushBookShelfUpdateOnKey", "isPushBookShelfUpdateOnKey_8_10",
            "isPushBookShelfUpdateOnKey_12_14", "isPushBookShelfUpdateOnKey_18_20", "isPushActivityOnKey",
            "isPushCheckInOnKey", "isPushTaQuanDueOnKey"};
    private static final Boolean[] DEFAULTS = {PreferenceUtils.pushOnDefault, PreferenceUtils.bookShelfUpdatePushDefault,
            PreferenceUtils.bookShelfUpdate8To10Default, PreferenceUtils.bookShelfUpdate12To14Default,
            PreferenceUtils.bookShelfUpdate18To20Default, PreferenceUtils.activityPushDefault,
            PreferenceUtils.checkInPushDefault, PreferenceUtils.taQuanPushDefault};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_setting);
        for (int i = 0; i < SWITCH_IDS.length; i++) {
            CompoundButton button = (CompoundButton) findViewById(SWITCH_IDS[i]);
            // The stored state is set before the listener is attached. This way, restoring the
            // switches on start does not trigger saves, uploads or push-agent calls.
            button.setChecked(PreferenceUtils.getAppFlagBoolean(KEYS[i], DEFAULTS[i]));
            // The tag carries the preference key, so one listener can save whichever switch
            // changed.
            button.setTag(KEYS[i]);
            button.setOnCheckedChangeListener(this);
        }
        findViewById(R.id.push_setting_back).setOnClickListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PreferenceUtils.setAppFlagBoolean((String) buttonView.getTag(), isChecked);
        // Only the master switch enables or disables the push agent. The other switches only
        // change flags.
        if (buttonView.getId() == R.id.push_setting_all) {
            if (isChecked) {
                PushAgent.getInstance(this).enable(new PushSettingCallbackOne(this));
            } else {
                PushAgent.getInstance(this).disable(new PushSettingCallbackTwo(this));
            }
        }
        // Runs for every switch, the master one included, so the server always gets the full set
        // after any change.
        new AccountTasks().uploadPushSettings(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is given this listener, so every click closes the screen.
        finish();
    }
}
