/*
 * Checks that a tadu:unicomRdoRecharge link splits its target at the query. The pop browser dialog
 * opens, posts to the page address and sends the query string as the POST body. A WebView shadow
 * is installed for this class so the post can be observed.
 */
package com.tallatix.android.view.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;

import com.tallatix.android.FreshApp;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.view.BaseActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PopBrowserTest.PostRecordingWebView.class)
public class PopBrowserTest {
    @Rule
    public final FreshApp fresh = new FreshApp();

    /** Robolectric's web view drops posts; this one keeps the last. */
    @Implements(WebView.class)
    public static class PostRecordingWebView extends ShadowWebView {
        /**
         * Static fields let the test read the last post without looking up the shadow instance.
         */
        static String postedUrl;
        static String postedBody;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            postedUrl = url;
            // Decoded with the platform default charset; the body in this test is ASCII, so the
            // charset makes no difference here.
            postedBody = new String(postData);
        }
    }

    @Test
    public void theRechargeLinkOpensThePopBrowserWhichPostsTheQueryAsTheBody() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        String page = ToolUtils.withServerAddress("/android/rdo/recharge/");

        // The link's payload is the full page URL followed by its query; handleUrl returns true
        // when it accepts the link.
        assertTrue(UrlSchemeHandler.handleUrl(activity, "tadu:unicomRdoRecharge/" + page + "?order=7&fee=500", null));

        // The pop browser shows as a dialog, so the latest dialog must be showing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(page, PostRecordingWebView.postedUrl);
        assertEquals("order=7&fee=500", PostRecordingWebView.postedBody);
    }
}
