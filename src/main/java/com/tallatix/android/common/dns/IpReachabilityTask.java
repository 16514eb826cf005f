/*
 * Walks the addresses from a media DNS reply in order and makes the first one the manager finds
 * reachable the media IP. If none answers, the media IP keeps its previous value.
 */
package com.tallatix.android.common.dns;

import java.util.Iterator;
import java.util.List;

class IpReachabilityTask implements Runnable {

    final MediaDnsCallback callback;
    final List ips;

    IpReachabilityTask(MediaDnsCallback p, List l) {
        callback = p;
        ips= l;
    }

    @Override
    public void run() {
        String host;
        Iterator iterator = ips.iterator();
        while(iterator.hasNext()) {
            host= (String) iterator.next();
            //对于返回的每个IP进行检测，只要一个能通就ok;
            if(callback.owner.isHostReachable(host)){
                callback.owner.setMediaIp(host);
                break;
            }
        }
    }
}
