package com.tallatix.android.view.account;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tallatix.android.common.util.ToolUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * A local server for the account tests: each path answers the body the test gave it (404 when it
 * gave none), and keeps the requests it was sent.
 */
final class AccountServer extends Dispatcher {
    final MockWebServer server = new MockWebServer();
    final Map<String, String> answers = new LinkedHashMap<String, String>();
    final List<RecordedRequest> requests = new ArrayList<RecordedRequest>();

    AccountServer() throws IOException {
        server.setDispatcher(this);
        server.start();
        System.setProperty(ToolUtils.SERVER_PROPERTY, server.url("/").toString());
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        requests.add(request);
        for (Map.Entry<String, String> answer : answers.entrySet()) {
            if (request.getPath().startsWith(answer.getKey())) {
                return new MockResponse().setBody(answer.getValue());
            }
        }
        return new MockResponse().setResponseCode(404);
    }

    synchronized void answer(String path, String body) {
        answers.put(path, body);
    }

    /** The form body of the last request to path, or null. */
    synchronized String lastBody(String path) {
        String body = null;
        for (RecordedRequest request : requests) {
            if (request.getPath().startsWith(path)) {
                body = request.getBody().clone().readUtf8();
            }
        }
        return body;
    }

    void stop() throws IOException {
        System.clearProperty(ToolUtils.SERVER_PROPERTY);
        server.shutdown();
    }

    /** Runs the main looper until the condition holds (the requests run on other threads). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
