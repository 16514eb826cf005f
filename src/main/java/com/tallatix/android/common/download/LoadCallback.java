/*
 * Retrofit callback for a streamed download started by LoadEntry.fetch. A response is handed to a
 * ResponseRunnable on a new thread, and a failure is reported to the task's listener.
 */
package com.tallatix.android.common.download;

import com.tallatix.android.common.util.ToolUtils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class LoadCallback implements Callback<ResponseBody> {
    final RetrofitLoadHelper.LoadEntry entry;
    final String url;

    LoadCallback(RetrofitLoadHelper.LoadEntry entry, String url) {
        this.entry = entry;
        this.url = url;
    }

    @Override
    public void onResponse(final Call<ResponseBody> call, final Response<ResponseBody> response) {
        new Thread(new ResponseRunnable(this, response)).start();
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        ToolUtils.log("tadu:RetrofitLoadHelper", "onFailure:" + t.getMessage());
        try {
            // A cancelled or cleared entry reports onWait rather than onError. A missing or
            // throwing listener is swallowed.
            if (entry.isFinished()) {
                entry.task.getListener().onWait(entry.task);
            } else {
                entry.task.getListener().onError(entry.task, t);
            }
        } catch (Exception e) {

        }
        // Clearing the call makes isFinished true, so the next doLoad for this address replaces
        // the entry.
        entry.call = null;
    }

}
