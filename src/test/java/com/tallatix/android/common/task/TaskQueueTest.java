package com.tallatix.android.common.task;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.tallatix.android.view.startup.StartupTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TaskQueueTest {

    static class Popup extends PriorityTask<String> {
        final List<String> shown;

        Popup(List<String> shown, String name) {
            super(null, name);
            this.shown = shown;
        }

        @Override
        public int createId() {
            return 0;
        }

        @Override
        public TaskOptions createOptions() {
            return null;
        }

        @Override
        public void run() {
            shown.add(getData());
        }

        @Override
        public void cancel() {
        }
    }

    @Test
    public void queuedPopupsShowOneAfterAnotherAsEachReportsItIsOver() {
        StartupTask startup = new StartupTask(Robolectric.buildActivity(Activity.class).setup().get(), null);
        List<String> shown = new ArrayList<String>();
        Popup push = new Popup(shown, "push");
        Popup login = new Popup(shown, "login");
        Popup message = new Popup(shown, "message");
        startup.registerLifecycleListener(push);
        startup.registerLifecycleListener(login);
        startup.registerLifecycleListener(message);
        assertEquals("[push]", shown.toString());
        assertEquals(3, startup.getListenerCount());

        push.errorCallback.onFinish();
        assertEquals("[push, login]", shown.toString());
        login.errorCallback.onCancel();
        assertEquals("[push, login, message]", shown.toString());
        assertEquals(1, startup.getListenerCount());
    }
}
