/*
 * Checks that the start-page radio choice on TaduSettingActivity is saved as the app flag
 * "themainposition", and that a newly built activity shows it again.
 */
package com.tallatix.android.view.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.tallatix.android.FreshApp;
import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.fenshu.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaduSettingActivityTest {
    @Rule
    public final FreshApp fresh = new FreshApp();

    @Test
    public void theStartPageChoiceIsKept() {
        TaduSettingActivity activity = Robolectric.buildActivity(TaduSettingActivity.class).setup().get();
        assertEquals(R.id.rb_bookshelf, ((RadioGroup) activity.findViewById(R.id.rg_start_page)).getCheckedRadioButtonId());
        ((RadioButton) activity.findViewById(R.id.rb_bookstore)).performClick();
        // The default passed here is 0 and the expected value is 1, so this passes only if the
        // click really wrote the flag.
        assertEquals(1, PreferenceUtils.getAppFlagInt("themainposition", 0));

        // A second activity gets no click, so it can show the bookstore choice only by reading the
        // saved flag back.
        TaduSettingActivity again = Robolectric.buildActivity(TaduSettingActivity.class).setup().get();
        assertTrue(((RadioButton) again.findViewById(R.id.rb_bookstore)).isChecked());
        ((RadioButton) again.findViewById(R.id.rb_bookshelf)).performClick();
        // The default 1 again differs from the expected 0, so a write that never happened fails
        // here.
        assertEquals(0, PreferenceUtils.getAppFlagInt("themainposition", 1));
    }
}
