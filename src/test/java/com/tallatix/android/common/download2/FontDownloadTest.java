/*
 * Drives the font settings screen end to end. The mock server lists one charged font of a known
 * length, answers the pay list with no fonts, and serves the font bytes. The FileDownloader
 * service is built in-process and registered as the binding for its component, and Wi-Fi is faked
 * as the active network. The test waits for the first row's action button to be enabled, clicks
 * it, and waits until the manager reports that font's task complete. It then checks the file lies
 * under the storage font folder and holds the served bytes.
 */
package com.tallatix.android.common.download2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.tallatix.android.FreshApp;
import com.tallatix.android.common.database.ormlite.table.SettingFontModel;
import com.tallatix.android.common.util.PathConstants;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.view.reader.BookSettingFontActivity;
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
import java.util.Random;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

/** The reader's font page downloads a listed font through the FileDownloader service. */
@RunWith(RobolectricTestRunner.class)
public class FontDownloadTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * 40 KiB of seeded random bytes; the same length is put into the listing's fileLength so the
     * announced and served sizes agree.
     */
    private final byte[] font = new byte[40 * 1024];
    @Rule
    public final FreshApp fresh = new FreshApp();

    @Before
    public void startServer() throws Exception {
        new Random(3).nextBytes(font);
        // The listed fileUrl is a relative path that the same mock server answers below.
        fresh.answer("/ci/font/list", "{\"code\":100,\"data\":{\"fontList\":[{\"id\":7,\"name\":\"楷体\","
                + "\"fileUrl\":\"/fonts/kai.zip\",\"fileLength\":" + font.length + ",\"isCharged\":1}]}}");
        fresh.answer("/ci/font/pay", "{\"code\":100,\"data\":{\"fontList\":[]}}");
        fresh.answer("/fonts/kai.zip", new MockResponse().setBody(new Buffer().write(font)));
        // The library's download service, bound the way the app binds it.
        Intent intent = new Intent(app, FileDownloadService.SeparateProcessService.class);
        // Registering the created service's binder for its component name lets the app's bind call
        // get this in-process instance.
        FileDownloadService service = Robolectric.buildService(FileDownloadService.SeparateProcessService.class, intent)
                .create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FileDownloadService.SeparateProcessService.class), service.onBind(intent));
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void aListedFontDownloadsIntoTheFontFolder() throws Exception {
        BookSettingFontActivity activity = Robolectric.buildActivity(BookSettingFontActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.book_setting_font_list);
        FreshApp.waitFor(new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                // ListView creates its rows during layout, so the list is laid out on each poll;
                // without it the child count would stay zero.
                list.layout(0, 0, 480, 800);
                // Waits for both a row and an enabled action button, so the click below lands on a
                // ready row.
                return list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.task_action_btn).isEnabled();
            }
        });
        View button = list.getChildAt(0).findViewById(R.id.task_action_btn);
        button.performClick();

        final FontDownloadManager manager = FontDownloadManager.getInstance();
        // Index 0 is the single listed font; its model's path names the file the download should
        // produce.
        final SettingFontModel model = manager.getFontAt(0);
        FreshApp.waitFor(new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                return manager.isCompleted(manager.getTaskStatus(model));
            }
        });
        File file = new File(model.getPath());
        // The path itself is the failure message; it must start with the storage root joined with
        // the font folder.
        assertTrue(file.getPath(), file.getPath().startsWith(ToolUtils.getStoragePath() + PathConstants.FONT_DIR));
        assertArrayEquals(font, Files.readAllBytes(file.toPath()));
    }
}
