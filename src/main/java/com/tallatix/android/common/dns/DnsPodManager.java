/*
 * Singleton resolver for server hosts. When the base class finds a host unresolved or stale, it
 * starts one background DnsPodResolveTask, and the shared analysing flag decides whether a new
 * task may start.
 */
package com.tallatix.android.common.dns;

import com.tallatix.android.common.util.ToolUtils;

public class DnsPodManager extends ServerIpManager {

    private DnsPodManager() {

    }

    public static ServerIpManager getInstance() {
        return DnsPodManagerHolder.INSTANCE;
    }


    private static class DnsPodManagerHolder {
        private static final DnsPodManager INSTANCE = new DnsPodManager();
    }

    @Override
    protected void onHostUnresolved(String host) {

        ToolUtils.logWithDefaultTag("ServerIpManagerDNSPOD analysisHost  :  " + host);
        // A request that arrives while a lookup is running is dropped, not queued. The task clears
        // analysing when it finishes.
        if (!analysing) {
            analysing = true;

            //对于每个request 创建一个新的thread
            new Thread(new DnsPodResolveTask(this,host)).start();
        }
    }



}
