/*
 * A subclass is built with a context and a data value, gives its id and options, and implements
 * run and cancel. errorCallback is public, is set through setCallback, and stays null until then.
 */
package com.tallatix.android.common.task;

import android.content.Context;

/**
 * One piece of start-up work, mostly a popup, that TaskQueue runs one at a time: run() starts it,
 * and the task reports through its ErrorCallback once it is over, so the next one can run.
 */
public abstract class PriorityTask<T> {

    /**
     * Told when the task is over. Callers name that moment onError, onFinish or onCancel; the
     * three are one event.
     */
    public interface ErrorCallback {
        void onError();

        /**
         * onFinish and onCancel default to onError, so an implementation that overrides only
         * onError hears about every way the task ends.
         */
        default void onFinish() {
            onError();
        }

        default void onCancel() {
            onError();
        }
    }

    public Context context;
    protected T data;
    public ErrorCallback errorCallback;

    public PriorityTask(Context context, T data) {
        this.context = context;
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public void setCallback(ErrorCallback callback) {
        errorCallback = callback;
    }

    public abstract int createId();

    public abstract TaskOptions createOptions();

    public abstract void run();

    public abstract void cancel();
}
