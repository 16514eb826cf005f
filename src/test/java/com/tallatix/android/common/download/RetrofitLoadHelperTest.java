/*
 * Exercises the download helper against a local mock server that serves a fixed 64 KiB random
 * payload under /files/book.bin and answers 404 for every other path. The dispatcher drops the
 * connection partway through the body of the first response it gives, so a second load of the same
 * task can be checked for resuming from the bytes already on disk with a Range header. Callbacks
 * arrive on the main looper while the body is written on another thread, so the tests poll by
 * idling the looper and sleeping. Each poll has a bounded round count, so a hang fails instead of
 * stalling.
 */
package com.tallatix.android.common.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.tallatix.android.FreshApp;
import com.tallatix.android.model.UpdateInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.CountDownLatch;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class RetrofitLoadHelperTest {
    @Rule
    public final FreshApp fresh = new FreshApp();
    /**
     * Filled with the same seeded bytes before each test, so a resumed download can be compared
     * byte for byte with the served payload.
     */
    private final byte[] content = new byte[64 * 1024];
    private MockWebServer server;
    /**
     * JUnit builds a new instance for each test, so this flag starts true every time and only the
     * first request for the book path in each test is cut off.
     */
    private boolean cutFirst = true;

    /** Records the listener events a download ends with. */
    static class Recorder extends DownloadListener {
        /**
         * Counted down by whichever of onData or onError fires first; awaitEnd polls it rather
         * than blocking, so the main looper can keep running.
         */
        final CountDownLatch done = new CountDownLatch(1);
        byte[] data;
        Throwable error;

        @Override
        public void onData(DownloadTask task, byte[] buffer) {
            data = buffer;
            done.countDown();
        }

        @Override
        public void onError(DownloadTask task, Throwable e) {
            error = e;
            done.countDown();
        }
    }

    @Before
    public void startServer() throws Exception {
        new Random(7).nextBytes(content);
        server = fresh.server(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (!request.getPath().startsWith("/files/book.bin")) {
                    return new MockResponse().setResponseCode(404);
                }
                String range = request.getHeader("Range");
                // Reads the start offset from a header of the form "bytes=N-": substring(6) skips
                // "bytes=" and the end index drops the trailing dash, so "bytes=20000-" gives
                // 20000; with no header the body starts at 0.
                int from = range == null ? 0 : Integer.parseInt(range.substring(6, range.length() - 1));
                MockResponse response = new MockResponse()
                        .setBody(new Buffer().write(Arrays.copyOfRange(content, from, content.length)));
                // Only a ranged request gets 206 and a Content-Range, e.g. from 20000 gives "bytes
                // 20000-65535/65536"; an unranged one keeps the default 200.
                if (from > 0) {
                    response.setResponseCode(206).setHeader("Content-Range",
                            "bytes " + from + "-" + (content.length - 1) + "/" + content.length);
                }
                // The flag is cleared before returning, so the retry in the same test gets a
                // complete body.
                if (cutFirst) {
                    cutFirst = false;
                    response.setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY);
                }
                return response;
            }
        });
    }

    /**
     * Builds a resumable task that saves into a "dl" folder under the app's files dir and reports
     * to the given recorder.
     */
    private DownloadTask task(String path, Recorder recorder) {
        DownloadTask task = new DownloadTask();
        task.setUrl(server.url(path).toString());
        task.setDir(new File(RuntimeEnvironment.getApplication().getFilesDir(), "dl").getPath());
        task.setResumable(true);
        task.setListener(recorder);
        return task;
    }

    /** Retrofit answers on the main looper; the body is written on a thread of its own. */
    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        // The short sleep gives the writing thread time to make progress between looper drains.
        Thread.sleep(20);
    }

    /**
     * At most 500 rounds of about 20 ms each, roughly ten seconds, before the count is asserted to
     * be zero.
     */
    private static void awaitEnd(Recorder recorder) throws InterruptedException {
        for (int i = 0; i < 500 && recorder.done.getCount() > 0; i++) {
            idle();
        }
        assertEquals(0, recorder.done.getCount());
    }

    @Test
    public void aDownloadCutOffHalfWayResumesWithARange() throws Exception {
        RetrofitLoadHelper helper = RetrofitLoadHelper.getInstance();
        DownloadTask first = task("/files/book.bin", new Recorder());
        helper.load(first);
        RetrofitLoadHelper.LoadEntry entry = helper.tasks.get(first.getUrl());
        // The helper's entry for this URL keeps a non-null call while the first load runs; the
        // loop waits for it to clear after the cut-off.
        for (int i = 0; i < 500 && entry.call != null; i++) {
            idle();
        }
        // A length strictly between zero and the full size shows the cut came mid-body and that
        // the partial file was kept, not deleted.
        long partial = first.getTargetFile().length();
        assertTrue("part of the file is kept: " + partial, partial > 0 && partial < content.length);

        // The notification's retry loads the same task again.
        Recorder recorder = new Recorder();
        first.setListener(recorder);
        // The same task object, now with a fresh recorder, is loaded again, just as a retry would
        // do.
        helper.load(first);
        awaitEnd(recorder);
        assertNull(recorder.error);
        // The first recorded request is the cut-off one and is discarded; the second must ask for
        // a range starting exactly at the kept length.
        server.takeRequest();
        assertEquals("bytes=" + partial + "-", server.takeRequest().getHeader("RANGE"));
        assertArrayEquals(content, Files.readAllBytes(first.getTargetFile().toPath()));
    }

    @Test
    public void aRefusedDownloadReportsAnError() throws Exception {
        Recorder recorder = new Recorder();
        DownloadTask task = task("/files/missing.bin", recorder);
        RetrofitLoadHelper.getInstance().load(task);
        awaitEnd(recorder);
        // The dispatcher answers this path with 404, and the error message must carry that code
        // while no data is delivered.
        assertTrue(recorder.error.getMessage().contains("404"));
        assertNull(recorder.data);
    }

    @Test
    public void onWifiTheQueuedUpdatePackageIsDownloaded() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Fakes a connected Wi-Fi network so the update path sees Wi-Fi as active.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        String src = server.url("/files/book.bin").toString();
        // The source is set through a static setter, so the finally block clears it and cancels
        // the download to keep it out of other tests.
        UpdateInfo.setSrc(src);
        try {
            // As the network receiver does when the connection comes up.
            RetrofitLoadHelper.getInstance().refreshUpdate();
            // Polls until the server has recorded at least one request, then checks it asked for
            // the update package path.
            for (int i = 0; i < 500 && server.getRequestCount() == 0; i++) {
                idle();
            }
            assertTrue("the update package is requested", server.getRequestCount() > 0);
            assertEquals("/files/book.bin", server.takeRequest().getPath());
        } finally {
            UpdateInfo.setSrc(null);
            RetrofitLoadHelper.getInstance().cancel(src);
        }
    }
}
