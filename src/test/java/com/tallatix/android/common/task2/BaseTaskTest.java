/*
 * Checks the background task base class: the order of its hooks and the threads they run on, what
 * cancelling its progress dialog does, and how a 152 status thrown from the background work is
 * handled. Tasks start with execute, and results come back through the main looper, which the
 * tests drain by hand with short sleeps in between.
 */
package com.tallatix.android.common.task2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.Button;

import com.tallatix.android.FreshApp;
import com.tallatix.android.common.exception.ResponseException;
import com.tallatix.android.model.ResponseInfo;
import com.tallatix.android.view.dialog.MessageDialog;
import com.tallatix.fenshu.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class BaseTaskTest {
    @Rule
    public final FreshApp fresh = new FreshApp();

    /**
     * True only on the main looper's thread, so each hook can record where it ran.
     */
    private static boolean onMain() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    @Test
    public void hooksRunInOrderAndTheResultComesBackOnTheMainThread() throws Exception {
        // Synchronized because runInBackground adds from a worker thread while the test reads on
        // the main one.
        final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
        BaseTask task = new BaseTask(Robolectric.buildActivity(Activity.class).setup().get()) {
            @Override
            public Object runInBackground() {
                calls.add("runInBackground main=" + onMain());
                return "book";
            }

            @Override
            public void onResult(Object result) {
                calls.add("onResult " + result + " main=" + onMain());
                super.onResult(result);
            }

            @Override
            public void onFinish(Object result) {
                calls.add("onFinish " + result);
            }
        };
        task.execute();
        // Polls up to 100 rounds of about 20 ms until all three hooks have recorded.
        for (int i = 0; i < 100 && calls.size() < 3; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Arrays.asList("runInBackground main=false", "onResult book main=true", "onFinish book"), calls);
    }

    /**
     * Starts a task whose work blocks on the latch, then cancels its progress dialog at once and
     * drains the looper, so the cancel lands while the work is still running.
     */
    private BaseTask startBlockedTask(Activity host, boolean finishHost, final CountDownLatch release, final List<Object> delivered) {
        BaseTask task = new BaseTask(host, new ApiService(), "loading", true, true, finishHost) {
            @Override
            public Object runInBackground() throws Exception {
                // Holds the worker until the test releases the latch, after any cancel handling
                // has run.
                release.await();
                return "late";
            }

            @Override
            public void onSuccess(Object result) {
                delivered.add(result);
            }
        };
        task.execute();
        task.dialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        return task;
    }

    @Test
    public void cancellingTheDialogStopsTheTaskAndFinishesTheHostOnlyWhenAsked() throws Exception {
        CountDownLatch release = new CountDownLatch(1);
        List<Object> delivered = new ArrayList<Object>();
        Activity closing = Robolectric.buildActivity(Activity.class).setup().get();
        Activity staying = Robolectric.buildActivity(Activity.class).setup().get();

        BaseTask finishing = startBlockedTask(closing, true, release, delivered);
        BaseTask keeping = startBlockedTask(staying, false, release, delivered);

        // Both tasks are marked cancelled, but only the one built with finishHost true finishes
        // its activity.
        assertTrue(finishing.cancelled);
        assertTrue(closing.isFinishing());
        assertTrue(keeping.cancelled);
        assertFalse(staying.isFinishing());
        // Releasing the latch lets both bodies return "late"; after a wait and a drain neither
        // result must reach onSuccess, because both were cancelled first.
        release.countDown();
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(delivered.isEmpty());
    }

    @Test
    public void anExpiredSessionOffersTheLoginScreenAndItsCancelFinishesTheHost() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The background work throws a ResponseException carrying status 152.
        new BaseTask(host, new ApiService(), "loading", true, true, true) {
            @Override
            public Object runInBackground() throws Exception {
                ResponseInfo info = new ResponseInfo();
                info.setStatus(152);
                throw new ResponseException(info);
            }
        }.execute();
        Dialog shown = null;
        // Polls up to 100 rounds until the latest dialog is a MessageDialog.
        for (int i = 0; i < 100 && !(shown instanceof MessageDialog); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            shown = ShadowDialog.getLatestDialog();
        }
        // The first button must read the login string, and the host is not yet finishing when the
        // dialog appears.
        Button login = (Button) shown.findViewById(R.id.dialog_textview_layout_btn_1);
        assertEquals(host.getString(R.string.login), login.getText().toString());
        assertFalse(host.isFinishing());
        // The second button closes the offer, and because finishHost was passed true the host then
        // finishes.
        shown.findViewById(R.id.dialog_textview_layout_btn_2).performClick();
        assertTrue(host.isFinishing());
    }
}
