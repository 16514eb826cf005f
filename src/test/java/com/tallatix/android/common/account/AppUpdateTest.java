/*
 * Robolectric tests that drive the settings screen's update check against answers given to the
 * FreshApp rule, then follow the download to the install prompt. checkForUpdates opens the
 * settings activity, taps the check and pumps the main looper until a result shows. updateNow
 * builds on it: it wires the download service for binding, sets the package and update answers,
 * checks the dialog's text and taps its first button. assertInstallPrompt needs updateNow to have
 * run first, because it compares the served bytes it stored in apk with the written file. The
 * tests differ in the network state, which decides between downloading at once and asking first.
 */
package com.tallatix.android.common.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tallatix.android.FreshApp;
import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.android.service.DownloadFileServer;
import com.tallatix.android.view.customControls.TransparentActivity;
import com.tallatix.android.view.dialog.UpdateDialog;
import com.tallatix.android.view.setting.TaduSettingActivity;
import com.tallatix.fenshu.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

/** The settings screen's update check against a local update server. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {
    /**
     * Used for system services and for binding, so the shadows set here act on the context the app
     * code uses.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final FreshApp fresh = new FreshApp();
    /**
     * The bytes served as the package; set by updateNow and read by assertInstallPrompt.
     */
    private byte[] apk;

    /** Taps "check for updates" and runs the main looper until a dialog or a toast shows. */
    private void checkForUpdates() throws InterruptedException {
        // setup() takes the activity through create, start, resume and visible, so the tap reaches
        // a live screen.
        TaduSettingActivity activity = Robolectric.buildActivity(TaduSettingActivity.class).setup().get();
        activity.findViewById(R.id.setting_check_update).performClick();
        // At most 500 rounds with 20 ms sleeps, about ten seconds, before it returns without
        // failing; callers assert on the result themselves. The sleep gives the server's answer
        // time to arrive off the main thread, and idle then runs what it posted.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (ShadowDialog.getLatestDialog() instanceof UpdateDialog || ShadowToast.getLatestToast() != null) {
                return;
            }
            Thread.sleep(20);
        }
    }

    /**
     * Offers 9.9.9 in the update dialog, binds the download service the way DownloadServiceManager
     * binds it, taps "update now".
     */
    private void updateNow() throws Exception {
        Intent bind = new Intent(app, DownloadFileServer.class);
        DownloadFileServer service = Robolectric.buildService(DownloadFileServer.class, bind).create().get();
        // Without this, binding to the download service would return no binder; here it returns
        // the real service's binder, so the download runs in the test.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadFileServer.class),
                service.onBind(bind));
        // An installable package: the app's own resource package.
        apk = Files.readAllBytes(new File("target/resources.ap_").toPath());
        // Sent in two halves a second apart, so the download's notification can be read.
        fresh.answer("/apk/fenshu.apk", new MockResponse().setBody(new Buffer().write(apk))
                .throttleBody(apk.length / 2 + 1, 1, TimeUnit.SECONDS));
        // Status 100 with forceUpdate false and a relative src pointing at the package answer
        // above.
        fresh.answer("/api4/update/", "{\"responseInfo\":{\"status\":100},\"updateVersion\":\"9.9.9\","
                + "\"updateInfo\":\"更快的翻页\",\"forceUpdate\":false,\"src\":\"/apk/fenshu.apk\",\"MD5\":\"\"}");
        PreferenceUtils.setAppFlagBoolean("isautodownload", false);
        checkForUpdates();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Checks both the dialog's type and that it is on screen, since a built but hidden dialog
        // would also be the latest one.
        assertTrue(dialog instanceof UpdateDialog && dialog.isShowing());
        assertEquals("发现新版本 9.9.9",
                ((TextView) dialog.findViewById(R.id.dialog_update_layout_tv_title)).getText().toString());
        assertEquals("更快的翻页",
                ((TextView) dialog.findViewById(R.id.dialog_update_layout_tv_content)).getText().toString());
        dialog.findViewById(R.id.dialog_update_layout_btn_1).performClick();
    }

    /**
     * The install intent must be a package view whose data path names a local file holding exactly
     * the served bytes, which shows the whole download was written.
     */
    private void assertInstallPrompt(Intent install) throws Exception {
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }

    @Test
    public void onWifiUpdatingNowDownloadsThePackageAndPromptsToInstall() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports a connected wifi network as active, which lets the download start without a
        // prompt.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        updateNow();
        final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Blocks until at least one notification is posted, so index 0 below exists.
        FreshApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !shadowOf(manager).getAllNotifications().isEmpty();
            }
        });
        // The notification's RemoteViews are applied into a fresh layout to read the text they
        // display.
        View shown = shadowOf(manager).getAllNotifications().get(0).contentView.apply(app, new FrameLayout(app));
        String sizes = ((TextView) shown.findViewById(R.id.notification_download_layout_tv)).getText().toString();
        // Downloaded and total size in megabytes with one decimal each, for example "1.2M/2.4M";
        // the text itself is the failure message.
        assertTrue(sizes, sizes.matches("\\d+\\.\\dM/\\d+\\.\\dM"));
        assertInstallPrompt(FreshApp.nextStarted());
    }

    @Test
    public void onMobileDataTheDownloadWaitsForConsent() throws Exception {
        // No network is set here, so the tap starts the consent screen instead of the download.
        updateNow();
        Intent ask = FreshApp.nextStarted();
        assertEquals(TransparentActivity.class.getName(), ask.getComponent().getClassName());
        // One request means only the update check reached the server and the package is not
        // fetched yet.
        assertEquals("only the update check so far", 1, fresh.server().getRequestCount());
        // The consent screen is built from the intent that asked for it; its dialog's first button
        // gives consent and the download follows.
        Robolectric.buildActivity(TransparentActivity.class, ask).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_textview_layout_btn_1).performClick();
        assertInstallPrompt(FreshApp.nextStarted());
    }

    @Test
    public void noNewerVersionShowsTheUpToDateMessage() throws Exception {
        // An empty answer to the update check leads to the up-to-date toast, not to the dialog.
        fresh.answer("/api4/update/", "");
        checkForUpdates();
        assertEquals("您已经是最新版本了", ShadowToast.getTextOfLatestToast());
    }
}
