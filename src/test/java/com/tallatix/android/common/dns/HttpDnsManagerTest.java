/*
 * Follows one host through the HTTP DNS manager. The first lookup returns the host unchanged and
 * starts a background query to the local server, whose answer points back at that server. The
 * address is pinged before it is stored. After that, URLs on the server host are rewritten to that
 * address and port, while other hosts pass through unchanged.
 */
package com.tallatix.android.common.dns;

import static org.junit.Assert.assertEquals;

import com.tallatix.android.FreshApp;
import com.tallatix.android.common.util.ToolUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class HttpDnsManagerTest {
    @Rule
    public final FreshApp fresh = new FreshApp();

    @Test
    public void aDnsAnswerSwapsTheServerHostAndPortOfAPage() throws Exception {
        MockWebServer server = fresh.server();
        // The address carries the mock server's port, so a rewritten URL still reaches this
        // server.
        String ip = "127.0.0.1:" + server.getPort();
        // The server setting names a port: the host is looked up, and swapped, with it.
        String host = ToolUtils.getServerHost();
        fresh.answer("/YOUR_ACCOUNT_ID/d", "{\"ips\":[\"" + ip + "\"]}");
        fresh.answer("/ci/ping", "pong");
        ServerIpManager dns = HttpDnsManager.getInstance();

        // Not known yet: the host stays and the DNS service is asked in the background.
        assertEquals(host, dns.resolveHost(host));
        assertEquals("/YOUR_ACCOUNT_ID/d?host=" + host, server.takeRequest(5, TimeUnit.SECONDS).getPath());
        // The answer's address is probed before it is used.
        assertEquals("/ci/ping", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        // Polls for up to five seconds until an address list is stored for the host. A further 200
        // ms wait follows before the rewrite is checked.
        for (int i = 0; i < 100 && dns.getIpList(host) == null; i++) {
            Thread.sleep(50);
        }
        Thread.sleep(200);
        assertEquals("http://" + ip + "/x?y=1", dns.resolveUrl(ToolUtils.withServerAddress("/x?y=1")));
        assertEquals("http://other.test/x", dns.resolveUrl("http://other.test/x"));
    }
}
