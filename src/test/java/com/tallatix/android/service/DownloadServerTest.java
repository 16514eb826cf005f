/*
 * Checks the batch chapter download service against the local server. A chapter list is saved to a
 * file whose path goes in the start intent, with each chapter pointing at /chapters/900_N on the
 * mock server and an empty bookId. The first test starts on mobile data and expects no request
 * until Wi-Fi is up and a connectivity broadcast is sent. It then expects a fail broadcast for
 * chapter 2, a success broadcast listing chapter 1, and chapter 1's text saved as a .TDZ file. The
 * second test checks that chapters saved before a failing last chapter are still reported.
 */
package com.tallatix.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.tallatix.android.FreshApp;
import com.tallatix.android.common.util.FileUtil;
import com.tallatix.android.common.util.PathConstants;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.json.result.BatchDownloadListResultInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadServerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final FreshApp fresh = new FreshApp();

    /**
     * Replaces the active network with a connected one of the given type.
     */
    private void setNetwork(int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Builds a list entry for book "900" whose URL points at the mock server, e.g. num 2 gives
     * .../chapters/900_2.
     */
    private BatchDownloadListResultInfo chapter(int num) throws Exception {
        BatchDownloadListResultInfo info = new BatchDownloadListResultInfo();
        info.setBookId("900");
        info.setChapterNum(num);
        info.setChapterUrl(fresh.server().url("/chapters/900_" + num).toString());
        return info;
    }

    private Intent broadcast(String action) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Scans a copy of every broadcast sent so far, so the service can keep sending while
            // the list is read; at most 500 rounds of about 20 ms, then an AssertionError.
            for (Intent intent : new ArrayList<Intent>(shadowOf(app).getBroadcastIntents())) {
                if (action.equals(intent.getAction())) {
                    return intent;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no broadcast " + action);
    }

    @Test
    public void aWifiOnlyBatchWaitsForWifiThenReportsEachChapter() throws Exception {
        // Only chapter 1 is answered; chapter 2 is the one expected to fail.
        fresh.answer("/chapters/900_1", "第一章");
        setNetwork(ConnectivityManager.TYPE_MOBILE);
        File dir = new File(app.getFilesDir(), "batch");
        FileUtil.saveBatchList(Arrays.asList(chapter(1), chapter(2)), dir.getPath(), "list");
        // As StartupTask starts it: the list file, no book, Wi-Fi only.
        Intent intent = new Intent(app, DownloadServer.class)
                .putExtra("tempPath", new File(dir, "list").getPath()).putExtra("bookId", "");
        DownloadServer service = Robolectric.buildService(DownloadServer.class, intent).create().get();
        service.onStart(intent, 1);
        // After 300 ms on mobile data the service must not have sent a single request.
        Thread.sleep(300);
        assertEquals(0, fresh.server().getRequestCount());

        // Switching to Wi-Fi alone is not enough; the connectivity broadcast below tells the
        // waiting service the network changed.
        setNetwork(ConnectivityManager.TYPE_WIFI);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Intent failed = broadcast(DownloadServer.ACTION_DOWNLOAD_FAIL);
        DownloadServer.ChapterResult fail = (DownloadServer.ChapterResult) failed
                .getSerializableExtra(DownloadServer.DOWNLOAD_FINISH_INFO_FAILED);
        // The fail broadcast carries one ChapterResult, here for chapter 2.
        assertEquals(2, fail.chapterNum);

        @SuppressWarnings("unchecked")
        List<DownloadServer.ChapterResult> done = (List<DownloadServer.ChapterResult>) broadcast(
                DownloadServer.ACTION_DOWNLOAD_SUCCESS).getSerializableExtra(DownloadServer.DOWNLOAD_FINISH_INFO_SUCCESS);
        assertNotNull(done);
        assertEquals(1, done.get(0).chapterNum);
        assertEquals("900", done.get(0).bookId);
        // The chapter is saved under the book's folder as "900_1.TDZ", named from the book id and
        // chapter number, and its UTF-8 text must match what was served.
        File text = new File(ToolUtils.getStoragePath() + PathConstants.BOOKS_DIR + "900/900_1.TDZ");
        assertEquals("第一章", new String(Files.readAllBytes(text.toPath()), "UTF-8"));
    }

    @Test
    public void chaptersSavedBeforeAFailingLastOneAreStillReported() throws Exception {
        fresh.answer("/chapters/900_1", "一");
        fresh.answer("/chapters/900_2", "二");
        setNetwork(ConnectivityManager.TYPE_WIFI);
        File dir = new File(app.getFilesDir(), "batch");
        FileUtil.saveBatchList(Arrays.asList(chapter(1), chapter(2), chapter(3)), dir.getPath(), "list");
        Intent intent = new Intent(app, DownloadServer.class)
                .putExtra("tempPath", new File(dir, "list").getPath()).putExtra("bookId", "");
        DownloadServer service = Robolectric.buildService(DownloadServer.class, intent).create().get();
        service.onStart(intent, 1);
        // Chapter 3 fails on its retry too, after the first pass has ended.
        broadcast(DownloadServer.ACTION_DOWNLOAD_FAIL);

        // The fail broadcast waited on above comes after the retry, so every success broadcast is
        // already in the list at this point.
        List<Integer> reported = new ArrayList<Integer>();
        // Success results may be spread over several broadcasts, so all of them are gathered;
        // exactly chapters 1 and 2 must be reported, in that order.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if (DownloadServer.ACTION_DOWNLOAD_SUCCESS.equals(sent.getAction())) {
                @SuppressWarnings("unchecked")
                List<DownloadServer.ChapterResult> done = (List<DownloadServer.ChapterResult>)
                        sent.getSerializableExtra(DownloadServer.DOWNLOAD_FINISH_INFO_SUCCESS);
                for (DownloadServer.ChapterResult result : done) {
                    reported.add(result.chapterNum);
                }
            }
        }
        assertEquals(Arrays.asList(1, 2), reported);
    }
}
