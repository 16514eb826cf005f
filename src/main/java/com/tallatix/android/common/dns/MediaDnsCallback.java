/*
 * Handles the asynchronous media DNS reply. Every outcome stamps lastRequestTime for the manager's
 * request throttle. A non-empty address list is probed on the shared cached thread pool, because
 * each probe blocks for up to three seconds.
 */
package com.tallatix.android.common.dns;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.model.json.result.MediaHttpDnsResult;

import retrofit2.Response;

import java.util.List;

class MediaDnsCallback implements retrofit2.Callback<MediaHttpDnsResult> {

    final MediaDnsManager owner;

    MediaDnsCallback(MediaDnsManager p) {
        owner = p;
    }

    @Override
    public void onResponse(retrofit2.Call<MediaHttpDnsResult> call, Response<MediaHttpDnsResult> response) {
        owner.lastRequestTime = System.currentTimeMillis();

        // Retrofit gives a null body for non-2xx responses, so those only update the timestamp.
        MediaHttpDnsResult body = response.body();
        if (body != null) {
            List<String> ips = body.getIps();
            if (ips != null && ips.size() > 0) {
                ApplicationData.instance.cachedThreadPool.execute(new IpReachabilityTask(this,ips));
            }
        }
    }

    @Override
    public void onFailure(retrofit2.Call<MediaHttpDnsResult> call, Throwable throwable) {
        owner.lastRequestTime = System.currentTimeMillis();
    }
}
