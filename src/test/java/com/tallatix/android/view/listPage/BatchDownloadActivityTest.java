/*
 * Checks batch download from start to finish against a local server that serves a chapter list and
 * two chapter bodies, under a signed-in user and an active Wi-Fi network. The activity fetches the
 * list into its chapter adapter, and select-all followed by the buy button starts DownloadServer.
 * The test builds that service itself and starts it, then polls until both chapter files exist on
 * disk with the served text.
 */
package com.tallatix.android.view.listPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.tallatix.android.FreshApp;
import com.tallatix.android.common.util.PathConstants;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.service.DownloadServer;
import com.tallatix.fenshu.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;

/** Batch download lists a book's chapters from the server and downloads the chosen ones. */
@RunWith(RobolectricTestRunner.class)
public class BatchDownloadActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final FreshApp fresh = new FreshApp();

    @Before
    public void setUp() throws Exception {
        // The batch list call is made for a signed-in user, here "batch14".
        FreshApp.signIn("batch14");
        // The domain is the server's URL with its trailing slash removed, placed beside chapter
        // paths that start with one, such as /chapters/1.
        fresh.answer("/ci/book/batch/list", "{\"code\":100,\"message\":\"\",\"data\":{\"domain\":\""
                + fresh.server().url("/").toString().replaceAll("/$", "") + "\",\"tadou\":5,\"taquan\":0,"
                + "\"firstRechargeMsg\":\"\",\"chapters\":["
                + "{\"chapterNum\":1,\"chapterId\":\"c1\",\"chapterName\":\"One\",\"status\":0,\"chapterUrl\":\"/chapters/1\"},"
                + "{\"chapterNum\":2,\"chapterId\":\"c2\",\"chapterName\":\"Two\",\"status\":1,\"chapterUrl\":\"/chapters/2\"}]}}");
        fresh.answer("/chapters/1", "chapter 1");
        fresh.answer("/chapters/2", "chapter 2");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Sets a connected Wi-Fi network as the active one for the activity and the service to
        // read.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void downloadingTwoChaptersLeavesBothFiles() throws Exception {
        BatchDownloadActivity activity = Robolectric.buildActivity(BatchDownloadActivity.class,
                new Intent().putExtra("bookId", "915")).setup().get();
        // The list arrives on another thread; the test polls up to 300 times, 20 ms each, until
        // the adapter is set.
        for (int i = 0; i < 300 && activity.chapterAdapter == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Both chapters fall into a single group.
        assertEquals(1, activity.chapterAdapter.getGroupCount());
        assertEquals(2, activity.chapterAdapter.getChildrenCount(0));
        activity.findViewById(R.id.batchdownload_select_all).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, activity.selectedChapters.size());
        // Buying starts the service; Robolectric only records the start, it does not run the
        // service.
        activity.findViewById(R.id.batchdownload_buy).performClick();

        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(DownloadServer.class.getName(), start.getComponent().getClassName());
        // The recorded intent is replayed by hand on a built service through onStart.
        DownloadServer service = Robolectric.buildService(DownloadServer.class, start).create().get();
        service.onStart(start, 1);
        File dir = new File(ToolUtils.getStoragePath() + PathConstants.BOOKS_DIR + "915");
        // Files are named book id, underscore, chapter number, with a .TDZ extension, inside the
        // book's own folder.
        File one = new File(dir, "915_1.TDZ");
        File two = new File(dir, "915_2.TDZ");
        for (int i = 0; i < 300 && !(one.exists() && two.exists()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Each file holds exactly the body the server returned for its chapter path.
        assertEquals("chapter 1", new String(Files.readAllBytes(one.toPath()), "UTF-8"));
        assertEquals("chapter 2", new String(Files.readAllBytes(two.toPath()), "UTF-8"));
        // At least the list call and the two chapter calls reached the server.
        assertTrue(fresh.server().getRequestCount() >= 3);
    }
}
