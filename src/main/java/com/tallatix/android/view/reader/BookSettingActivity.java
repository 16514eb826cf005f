/*
 * Loads the book settings once in onCreate, puts them on the radio groups and switch images, and
 * edits that one BookSettingInfo in place as the reader taps. The radio groups report through
 * listener objects that call back into this activity (checkCacheButton, checkScreenOffButton,
 * setScreenOffTime), while the three switches and reset are handled in onClick. Every check() in
 * onCreate already reaches a group listener, so initializing must stay true until all stored
 * values are on screen. Edits reach the preferences only in onPause, and only while settingChanged
 * is set.
 */
package com.tallatix.android.view.reader;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.android.model.BookSettingInfo;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.fenshu.R;

/**
 * The reader's settings page: flip effect, chapters kept ahead, screen dimming and the status bar,
 * volume key and left-hand flip switches. Changes are stored when the page closes; the reader
 * takes them up when it comes back to the front.
 */
public class BookSettingActivity extends BaseActivity implements View.OnClickListener {
    BookSettingInfo settingInfo;
    /**
     * Set by any switch or reset tap; onPause writes the settings only while it is true.
     */
    boolean settingChanged = false;
    /** True while the stored values are put on the controls, so their listeners store nothing. */
    boolean initializing = true;
    /** The theme, or 6 in night mode; picks the night drawables of the controls. */
    int themeType;
    View scrollGuideView;
    RadioButton cache0Button, cache5Button, cache10Button;
    RadioButton screenOnButton, screenOff2Button, screenOff5Button, screenOff10Button;
    private ImageButton statusBarButton, volumeButton, leftFlipButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_setting_activity);
        settingInfo = PreferenceUtils.getBookSettings();
        themeType = settingInfo.isNightMode() ? 6 : settingInfo.getTheme();
        scrollGuideView = findViewById(R.id.dialog_setting_layout_scroll_guide);
        findViewById(R.id.dialog_setting_layout_btn_close).setOnClickListener(this);

        RadioGroup flipGroup = (RadioGroup) findViewById(R.id.dialog_setting_layout_flipeffect_rg);
        flipGroup.setOnCheckedChangeListener(new FlipEffectCheckedListener(this));
        // Indexed by the stored flip model in this order: 0 simulation, 1 smooth, 2 vertical, 3
        // normal.
        int[] flipIds = {R.id.dialog_setting_layout_flipeffect_simulation, R.id.dialog_setting_layout_flipeffect_smooth,
                R.id.dialog_setting_layout_flipeffect_vertical, R.id.dialog_setting_layout_flipeffect_normal};
        int model = settingInfo.getFlipPageModel();
        // A model outside 0..3 falls back to index 1, so a stored 7 checks the smooth button. The
        // listener is set before this check(), so the call already reaches it.
        flipGroup.check(flipIds[model >= 0 && model < flipIds.length ? model : 1]);
        // The scroll guide is hidden when vertical scrolling (model 2) is already chosen or the
        // guide flag is recorded.
        if (model == 2 || PreferenceUtils.getAppFlagBoolean("guide.setting.upanddown", false)) {
            scrollGuideView.setVisibility(View.GONE);
        }

        cache0Button = (RadioButton) findViewById(R.id.dialog_setting_layout_cache_0);
        cache5Button = (RadioButton) findViewById(R.id.dialog_setting_layout_cache_5);
        cache10Button = (RadioButton) findViewById(R.id.dialog_setting_layout_cache_10);
        RadioGroup cacheGroup = (RadioGroup) findViewById(R.id.dialog_setting_layout_cache_rg);
        cacheGroup.setOnCheckedChangeListener(new PreStoreChapterCheckedListener(this));
        int cache = settingInfo.getCachingChapterNum();
        // Rounds down to an offered count: 10 or more checks 10, 5 to 9 checks 5 (a stored 7 gives
        // 5), and anything lower, negatives included, checks 0.
        cacheGroup.check(cache >= 10 ? cache10Button.getId() : cache >= 5 ? cache5Button.getId() : cache0Button.getId());

        screenOnButton = (RadioButton) findViewById(R.id.screenlight_keepScreenOn_on);
        screenOff2Button = (RadioButton) findViewById(R.id.screenlight_keepScreenOn_2);
        screenOff5Button = (RadioButton) findViewById(R.id.screenlight_keepScreenOn_5);
        screenOff10Button = (RadioButton) findViewById(R.id.screenlight_keepScreenOn_10);
        RadioGroup screenGroup = (RadioGroup) findViewById(R.id.screenlight_keepScreenOn_rg);
        screenGroup.setOnCheckedChangeListener(new ScreenDimCheckedListener(this));
        int minutes = settingInfo.getKeepScreenOnTime();
        // 0 keeps the screen on; other values go to the smallest option not below them, so 1 or 2
        // gives 2, 3 to 5 gives 5 (a stored 3 gives 5) and above 5 gives 10. A negative value also
        // lands on 2.
        screenGroup.check(minutes == 0 ? screenOnButton.getId() : minutes <= 2 ? screenOff2Button.getId()
                : minutes <= 5 ? screenOff5Button.getId() : screenOff10Button.getId());

        statusBarButton = (ImageButton) findViewById(R.id.dialog_setting_layout_btn_fullscreen);
        volumeButton = (ImageButton) findViewById(R.id.dialog_setting_layout_btn_volume);
        leftFlipButton = (ImageButton) findViewById(R.id.dialog_setting_layout_btn_left_flippage_mode);
        statusBarButton.setOnClickListener(this);
        volumeButton.setOnClickListener(this);
        leftFlipButton.setOnClickListener(this);
        findViewById(R.id.dialog_setting_layout_btn_reset).setOnClickListener(this);
        showToggles();
        // Cleared only after every check() above, so the listener calls those checks caused happen
        // while the stored values are still being shown.
        initializing = false;
    }

    private void showToggles() {
        statusBarButton.setImageResource(settingInfo.isStatebar() ? R.drawable.btn_toggle_on : R.drawable.btn_toggle_off);
        volumeButton.setImageResource(settingInfo.isFilpVolume() ? R.drawable.btn_toggle_on : R.drawable.btn_toggle_off);
        leftFlipButton.setImageResource(settingInfo.isLeftFlipPageMode() ? R.drawable.btn_toggle_on : R.drawable.btn_toggle_off);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_setting_layout_btn_close) {
            // Close returns before settingChanged is set; any pending write happens in the onPause
            // that follows finish().
            finish();
            return;
        } else if (id == R.id.dialog_setting_layout_btn_fullscreen) {
            settingInfo.setStatebar(!settingInfo.isStatebar());
        } else if (id == R.id.dialog_setting_layout_btn_volume) {
            settingInfo.setFilpVolume(!settingInfo.isFilpVolume());
        } else if (id == R.id.dialog_setting_layout_btn_left_flippage_mode) {
            settingInfo.setLeftFlipPageMode(!settingInfo.isLeftFlipPageMode());
        } else if (id == R.id.dialog_setting_layout_btn_reset) {
            // Reset touches only the three switches; flip effect, caching and screen time keep
            // their values.
            settingInfo.setStatebar(false);
            settingInfo.setFilpVolume(true);
            settingInfo.setLeftFlipPageMode(false);
        }
        // Every other registered id edits a switch, so the change flag and the redraw are shared
        // here.
        settingChanged = true;
        showToggles();
    }

    /** Keeps the screen lit for the given minutes while reading; 0 keeps it on. */
    void setScreenOffTime(int minutes) {
        settingInfo.setKeepScreenOnTime(minutes);
    }

    /**
     * Used for the cache group; both this and checkScreenOffButton go through checkButton, which
     * sets every button's state explicitly.
     */
    void checkCacheButton(RadioButton checked, RadioButton... others) {
        checkButton(checked, others);
    }

    void checkScreenOffButton(RadioButton checked, RadioButton... others) {
        checkButton(checked, others);
    }

    private void checkButton(RadioButton checked, RadioButton[] others) {
        // The chosen button is checked before the others are cleared; an empty others array leaves
        // just that one change.
        checked.setChecked(true);
        for (RadioButton other : others) {
            other.setChecked(false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (settingChanged) {
            // Writes the whole settings object, then clears the flag so a later pause without
            // edits writes nothing.
            PreferenceUtils.setBookSettings(settingInfo);
            settingChanged = false;
        }
    }
}
