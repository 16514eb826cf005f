/*
 * Singleton resolver like DnsPodManager but backed by HttpDnsResolveTask. A lookup starts only
 * when none is running and the host is not empty.
 */
package com.tallatix.android.common.dns;

import android.text.TextUtils;

import com.tallatix.android.common.util.ToolUtils;

public class HttpDnsManager extends ServerIpManager{

    private HttpDnsManager(){

    }

    public static ServerIpManager getInstance() {
        // Logs the instance on every call; reading INSTANCE loads the holder class on first use.
        ToolUtils.logWithDefaultTag(HttpDnsManagerHolder.INSTANCE.toString());
        return HttpDnsManagerHolder.INSTANCE;
    }

    private static class HttpDnsManagerHolder {
        private static final HttpDnsManager INSTANCE = new HttpDnsManager();
    }

    @Override
    protected void onHostUnresolved(String host) {
        ToolUtils.logWithDefaultTag("ServerIpManagerHTTPDNS analysisHost  :  " + host);
        if (!analysing && !TextUtils.isEmpty(host)) {
            analysing = true;

            //对于每个request 创建一个新的thread
            new Thread(new HttpDnsResolveTask(this,host)).start();

        }
    }


}
