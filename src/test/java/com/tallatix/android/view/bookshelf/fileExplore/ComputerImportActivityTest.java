/*
 * Runs the WiFi import end to end inside Robolectric. It resets the databases and shelf, fakes the
 * WiFi address, and binds WifiService to ComputerImportActivity by hand. It then makes real HTTP
 * calls over loopback to the port the service exposes. The checks cover the address shown on
 * screen, the served upload page, the file written under WifiService.nativeDir, the status text,
 * and finally the shelf entry, which is read only after the screen is torn down.
 */
package com.tallatix.android.view.bookshelf.fileExplore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.widget.TextView;

import com.tallatix.android.common.database.DatabaseTestSupport;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.view.bookshelf.store.BookShelfManager;
import com.tallatix.fenshu.R;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * WiFi transfer: a browser on the same network gets the upload page from the running server and
 * posts a book to it over loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class ComputerImportActivityTest {

    @Test
    public void aBookPostedToTheServerLandsInTheBooksFolderAndOnTheShelf() throws Exception {
        // The databases are reset before the shelf manager reloads, so the shelf starts empty and
        // get(0) further down can only be the uploaded book.
        DatabaseTestSupport.freshDatabases("reader1");
        BookShelfManager.getInstance().reload();
        Application app = RuntimeEnvironment.getApplication();
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getByName("192.168.1.23"));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        ServiceController<WifiService> service = Robolectric.buildService(WifiService.class).create();
        // Robolectric does not bind services by itself, so the created service's binder is
        // registered here; the activity's bindService then gets this very instance, whose port is
        // read below.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WifiService.class),
                service.get().onBind(null));
        ActivityController<ComputerImportActivity> screen = Robolectric.buildActivity(ComputerImportActivity.class).setup();
        try {
            // Idling the main looper lets the bind callback and the address update reach the
            // screen before the text view is read.
            shadowOf(Looper.getMainLooper()).idle();
            int port = service.get().port;
            assertEquals("http://192.168.1.23:" + port,
                    ((TextView) screen.get().findViewById(R.id.computer_import_address)).getText().toString());

            OkHttpClient client = new OkHttpClient();
            String base = "http://127.0.0.1:" + port + "/";
            String page = "";
            // The page is polled up to 50 times with 20 ms pauses, about one second in all, until
            // it names the device model.
            for (int i = 0; i < 50 && !page.contains(Build.MODEL); i++) {
                Thread.sleep(20);
                page = client.newCall(new Request.Builder().url(base).build()).execute().body().string();
            }
            // Passing the page as the message prints it when the check fails; the form must be
            // multipart for the upload that follows.
            assertTrue(page, page.contains(Build.MODEL) && page.contains("multipart/form-data"));

            RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("file", "upload.txt", RequestBody.create(MediaType.parse("text/plain"), "第一章\r\n--正文"))
                    .build();
            // The response is closed unread; the only outcome checked is the file on disk.
            client.newCall(new Request.Builder().url(base + "upload").post(body).build()).execute().close();
            File uploaded = new File(WifiService.nativeDir, "upload.txt");
            assertEquals("第一章\r\n--正文", new String(Files.readAllBytes(uploaded.toPath()), "UTF-8"));

            // A second idle lets the status update posted to the main thread reach the screen.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("上传完毕", ((TextView) screen.get().findViewById(R.id.computer_import_upload_status)).getText().toString());
            // The shelf is only checked after pause, stop and destroy, so the book must be on it
            // once the screen is gone.
            screen.pause().stop().destroy();
            BookInfo book = BookShelfManager.getInstance().getAllBooks().get(0);
            assertEquals(uploaded.getPath(), book.getBookPath());
        } finally {
            // Runs even when an assertion fails, so a failed check still tears the service down.
            service.destroy();
        }
    }
}
