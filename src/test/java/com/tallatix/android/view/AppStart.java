package com.tallatix.android.view;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.fenshu.R;

import java.io.IOException;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app from its launcher under Robolectric, against a local server that answers every
 * request with 404.
 */
final class AppStart {

    private AppStart() {
    }

    static MockWebServer startServer() throws IOException {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        System.setProperty(ToolUtils.SERVER_PROPERTY, server.url("/").toString());
        return server;
    }

    /** Runs the main looper until the app starts an activity; returns that intent. */
    static Intent nextStarted() throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no activity was started");
    }

    /**
     * Starts LoadingActivity with the intent, declines the first-start shortcut question, and
     * returns the intent that opens the main screen.
     */
    static Intent launch(Intent intent) throws InterruptedException {
        TDMainActivity.needLoading = true;
        Robolectric.buildActivity(LoadingActivity.class, intent).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.findViewById(R.id.dialog_textview_layout_btn_2).performClick();
        }
        return nextStarted();
    }
}
