/*
 * Checks how the main screen shows pop-up messages fetched from the local server. Two messages,
 * ids 11 and 12, each allowed to show once, are served for a signed-in user. On first start the
 * shelf guide dialog must be dismissed before either appears, and the second appears only after
 * the first is closed. Each close raises a stored shown count. Posting the fetch event again
 * triggers a second fetch after which no new pop-up appears. Pop-ups are told from other dialogs
 * by their image view, and every wait is a bounded poll of the main looper.
 */
package com.tallatix.android.common.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.tallatix.android.FreshApp;
import com.tallatix.android.common.database.ormlite.dao.PopMessageDao;
import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.fenshu.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.RecordedRequest;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The main screen's pop-up messages from a local server: one after the other, each once. */
@RunWith(RobolectricTestRunner.class)
public class PopMessagesTest {
    private static final String FETCH = "/ci/tableScreen/getTableScreens";
    @Rule
    public final FreshApp fresh = new FreshApp();

    private static String message(int id) {
        // Each message may be shown once (showTimes 1) and points its picture at a path on the
        // same server.
        return "{\"id\":" + id + ",\"showPosition\":1,\"showStyle\":0,\"showCondition\":1,\"showTimes\":1,"
                + "\"pictureUrl\":\"/pop" + id + ".png\",\"longStartDate\":0,\"longEndDate\":4102444800000}";
    }

    @Before
    public void setUp() throws Exception {
        fresh.answer(FETCH, "{\"code\":100,\"data\":{\"tableScreens\":[" + message(11) + "," + message(12) + "]}}");
        FreshApp.signIn("reader1");
    }

    /**
     * Counts recorded requests to the fetch path, so a wait can require that a second fetch has
     * happened.
     */
    private int fetches() {
        int fetches = 0;
        for (RecordedRequest request : fresh.requests) {
            fetches += request.getPath().startsWith(FETCH) ? 1 : 0;
        }
        return fetches;
    }

    /** The pop-up message dialogs shown so far, oldest first. */
    private static List<Dialog> popups() {
        List<Dialog> popups = new ArrayList<Dialog>();
        // Dialogs without the pop_image view, such as the shelf guide, are left out.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.pop_image) != null) {
                popups.add(dialog);
            }
        }
        return popups;
    }

    private void waitForPopups(int count, int fetched) throws InterruptedException {
        // Loops until there are enough pop-ups and enough fetches, up to 250 rounds of about 20
        // ms, then idles once more and asserts the exact count, so an extra pop-up also fails.
        for (int i = 0; i < 250 && (popups().size() < count || fetches() < fetched); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(count, popups().size());
    }

    private static int shownTimes(int id) {
        // Looks up the stored record by user name and message id, e.g. "reader1_11_1" for message
        // 11, and returns how often it was shown locally.
        return new PopMessageDao().findByUniqueId("reader1_" + id + "_1").getLocalShownTimes();
    }

    @Test
    public void twoMessagesShowOneAfterTheOtherAndNotAgain() throws Exception {
        Robolectric.buildActivity(TDMainActivity.class).setup();
        // On the first start the shelf guide comes first, and the messages wait behind it.
        Dialog guide = ShadowDialog.getLatestDialog();
        // This returns once the first fetch is recorded; the sleep and idle after it give any
        // pop-up time to appear, so the zero count is meaningful.
        waitForPopups(0, 1);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, popups().size());
        // Clicking the guide's root view dismisses it and sets the stored guide flag, which
        // releases the waiting messages.
        guide.findViewById(R.id.root_view).performClick();
        assertTrue(PreferenceUtils.getAppFlagBoolean("isShowBookShelfGuide", false));
        waitForPopups(1, 1);
        Dialog first = popups().get(0);
        // The second waits in the queue until the first is closed.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, popups().size());

        first.findViewById(R.id.close).performClick();
        waitForPopups(2, 1);
        assertFalse(first.isShowing());
        // Counts rise on close, not on show: message 12 is on screen now but still at 0.
        assertEquals(1, shownTimes(11));
        assertEquals(0, shownTimes(12));
        popups().get(1).findViewById(R.id.close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shownTimes(12));

        // Fetched again, both are known as shown and stay hidden.
        EventBus.getDefault().post("event_td_main_get_pop_message");
        // The event posted above starts a second fetch; the pop-up count must stay at 2
        // afterwards, and message 11's count must not rise.
        waitForPopups(2, 2);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, popups().size());
        assertEquals(1, shownTimes(11));
    }
}
