/*
 * Opens MainBrowserActivity with url and title extras and checks it through Robolectric's web view
 * shadow: the page is loaded with extra HTTP headers, the title is shown, and the TaduNative
 * JavaScript interface is a BrowserJsInterface. Pressing back then finishes the activity.
 */
package com.tallatix.android.view.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.tallatix.android.FreshApp;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.fenshu.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainBrowserActivityTest {
    @Rule
    public final FreshApp fresh = new FreshApp();

    @Test
    public void theTitledBrowserLoadsItsPageWithTheAppHeadersAndLeavesOnBack() {
        // withServerAddress prefixes the path, so the expected URL matches whatever server address
        // the app uses.
        String page = ToolUtils.withServerAddress("/android/cpzone/");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainBrowserActivity.class)
                .putExtra("url", page).putExtra("title", "书城");
        MainBrowserActivity activity = Robolectric.buildActivity(MainBrowserActivity.class, intent).setup().get();
        // Idling the main looper lets work posted during setup run before the shadow is read.
        shadowOf(Looper.getMainLooper()).idle();

        ShadowWebView web = shadowOf(activity.browser.getWebView());
        assertEquals(page, web.getLastLoadedUrl());
        // Only the presence of headers is checked, not their names or values.
        assertTrue(web.getLastAdditionalHttpHeaders().size() > 0);
        assertEquals("书城", ((TextView) activity.findViewById(R.id.main_browser_title)).getText().toString());
        // The bridge is the browser's own.
        assertTrue(web.getJavascriptInterface("TaduNative") instanceof BrowserJsInterface);

        // Back on a freshly opened page finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
