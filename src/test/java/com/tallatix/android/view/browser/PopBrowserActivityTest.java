package com.tallatix.android.view.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.tallatix.android.FreshApp;
import com.tallatix.android.common.util.ToolUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class PopBrowserActivityTest {
    @Rule
    public final FreshApp fresh = new FreshApp();

    @Test
    public void aNoticeOpensItsPageAndAnAppLinkClosesTheScreen() {
        String page = ToolUtils.withServerAddress("/android/notice/1/");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PopBrowserActivity.class).putExtra("url", page);
        PopBrowserActivity activity = Robolectric.buildActivity(PopBrowserActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ShadowWebView web = shadowOf(activity.browser.getWebView());
        assertEquals(page, web.getLastLoadedUrl());

        // tadu:finish from the page leaves the screen.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(activity.browser.getWebView(), "tadu:finish"));
        assertTrue(activity.isFinishing());
    }
}
