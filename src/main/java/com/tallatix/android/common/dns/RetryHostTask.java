/*
 * Retries choosing a reachable address for one host, stopping at the first success. It makes up to
 * maxRetries + 1 attempts, sleeping i minutes after the i-th failure: with maxRetries 2 that is
 * three attempts with waits of one and two minutes.
 */
package com.tallatix.android.common.dns;

import com.tallatix.android.common.util.ToolUtils;

class RetryHostTask implements Runnable{

    final ServerIpManager manager;
    final String host;

    RetryHostTask(ServerIpManager p, String h){
        manager=p;
        host=h;
    }

    @Override
    public void run() {
        try {
            int i = 0;
            while (true) {
                ToolUtils.log("selectHost", getClass().getSimpleName() + " : " + host + " start");
                boolean result = manager.selectReachableIp(host);
                if (result) {
                    //如果重试成功，则break跳转
                    break;
                }

                i++;
                if (i > manager.maxRetries) {
                    break;
                }
                Thread.sleep(i * 60 * 1000);
            }
        } catch (Exception ignore) {
        }
    }
}
