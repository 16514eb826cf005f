/*
 * Wraps AsyncTask so a subclass only writes a throwing background method and two callbacks. The
 * framework's doInBackground catches any Exception and returns it as the result object, and
 * onPostExecute tells a result and an exception apart by type.
 */
package com.tallatix.android.common.util;

import android.app.Activity;
import android.os.AsyncTask;

import com.tallatix.android.common.application.ApplicationData;

/**
 * A background job of a screen: doInBackground runs on the application's thread pool, then
 * onFinish gets its result, or onError its exception, on the main thread.
 */
public abstract class BaseActivityTask<T> extends AsyncTask<Void, Void, Object> {
    protected final Activity activity;

    public BaseActivityTask(Activity activity) {
        this.activity = activity;
    }

    public abstract T doInBackground() throws Exception;

    public abstract void onFinish(T result);

    public void onError(Exception exception) {
        exception.printStackTrace();
    }

    public void start() {
        executeOnExecutor(ApplicationData.instance.cachedThreadPool);
    }

    @Override
    protected final Object doInBackground(Void... params) {
        // An exception is handed back as the result instead of being thrown, so it reaches the
        // main thread. A normal result that is itself an Exception is also routed to onError.
        try {
            return doInBackground();
        } catch (Exception e) {
            return e;
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected final void onPostExecute(Object result) {
        if (result instanceof Exception) {
            onError((Exception) result);
        } else {
            onFinish((T) result);
        }
    }
}
