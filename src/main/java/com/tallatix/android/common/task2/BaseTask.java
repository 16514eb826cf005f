/*
 * Runs a subclass's blocking work either on the app's cached thread pool or on the calling thread,
 * and routes the outcome to overridable hooks. execute() wraps the task in a TaskHolder. The
 * holder's background step stores any exception, and its main-thread step calls deliver().
 * deliver() dismisses the loading dialog, drops the outcome when cancelled is set, and picks
 * onError or onPostExecute. The error path builds a MessageDialog whose buttons come from small
 * listener classes, each holding the task to reach host and finishHost.
 */
package com.tallatix.android.common.task2;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Looper;

import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.exception.NetworkNotAvailableException;
import com.tallatix.android.common.exception.NetworkTimeoutException;
import com.tallatix.android.common.exception.ResponseException;
import com.tallatix.android.view.dialog.LoadingDialog;
import com.tallatix.android.view.dialog.MessageDialog;
import com.tallatix.fenshu.R;

/**
 * A request of the account and book tasks: the work runs off the main thread and its result or
 * error comes back on the main thread, behind an optional loading dialog whose cancel stops the
 * task (and finishes the host when finishHost is set).
 * <p>
 * Subclasses override one of several hook sets; they all meet in one chain:
 * doInBackground() calls runInBackground() off the main thread, then onPostExecute(result) calls
 * onResult(result), which calls onSuccess(result), which calls onFinish(result). A thrown
 * exception goes to onError(e) instead, which shows the error dialog of a task with a dialog.
 */
public abstract class BaseTask {
    /**
     * Checked for null before any dialog is built, so a task without a host only logs its errors.
     */
    final Activity host;
    /**
     * Null from the one-argument constructor, which also turns off the dialog, cancel and finish
     * flags.
     */
    final ApiService loader;
    final String message;
    final boolean showDialog;
    final boolean cancelable;
    final boolean finishHost;
    /**
     * Read in deliver() on the main thread; execute() resets it to false for each run, so a retry
     * after a cancel delivers again.
     */
    volatile boolean cancelled;
    /**
     * Created in execute() only when showDialog holds and the host is alive; it stays null
     * otherwise, and deliver() checks for that.
     */
    LoadingDialog dialog;

    public BaseTask(Activity host) {
        this(host, null, null, false, false, false);
    }

    public BaseTask(Activity host, ApiService loader, String message, boolean showDialog, boolean cancelable,
                    boolean finishHost) {
        this.host = host;
        this.loader = loader;
        this.message = message;
        this.showDialog = showDialog;
        this.cancelable = cancelable;
        this.finishHost = finishHost;
    }

    /**
     * Runs the background hooks on the app's thread pool and delivers on the main thread.
     */
    public void execute() {
        cancelled = false;
        // A new holder for every run, since an AsyncTask instance can execute only once; this is
        // what lets retry() call execute() again.
        TaskHolder holder = new TaskHolder(this);
        if (showDialog && host != null && !host.isFinishing()) {
            dialog = new LoadingDialog(host, message, cancelable, true);
            dialog.setOnCancelListener(new TaskCancelListener(holder));
        }
        // Runs on the shared cached pool rather than AsyncTask's default serial executor, so
        // several tasks can be in flight at once.
        NBSAsyncTaskInstrumentation.executeOnExecutor(holder, ApplicationData.instance.cachedThreadPool, new Object[0]);
    }

    /**
     * Runs the whole chain on the calling thread, for work threads that need the outcome before they
     * go on. The main thread may not wait on the network, so there it runs as execute().
     */
    public void executeSync() {
        // Compares loopers to detect the main thread; there the call becomes asynchronous and
        // returns before the outcome is known.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            execute();
            return;
        }
        Object result;
        try {
            result = doInBackground();
        } catch (Exception e) {
            // No dialog is dismissed and cancelled is not consulted on this path, because
            // executeSync never creates a dialog off the main thread.
            onError(e);
            return;
        }
        // The success hooks run on the calling worker thread, so overrides that touch views must
        // post to the main thread themselves.
        onPostExecute(result);
    }

    /**
     * Starts a fresh run with a new holder and, when showDialog holds, a new loading dialog.
     */
    public void retry() {
        execute();
    }

    /**
     * Subclasses that override this skip runInBackground; ChapterCacheTask and GuestLoginTask both
     * do.
     */
    public Object doInBackground() throws Exception {
        return runInBackground();
    }

    /**
     * The default work returns null, which reaches onFinish as null.
     */
    public Object runInBackground() throws Exception {
        return null;
    }

    /**
     * Overriding this, as GuestLoginTask does, cuts the chain: onResult, onSuccess and onFinish
     * are then not called.
     */
    public void onPostExecute(Object result) {
        onResult(result);
    }

    public void onResult(Object result) {
        onSuccess(result);
    }

    public void onSuccess(Object result) {
        onFinish(result);
    }

    public void onFinish(Object result) {
    }

    /**
     * A task without a dialog only logs the error; one with a dialog explains it and offers what
     * can be done: network settings, a retry, the login screen.
     */
    public void onError(final Exception e) {
        e.printStackTrace();
        // If the host is gone or finishing, a dialog could not be shown there, so only the stack
        // trace remains.
        if (!showDialog || host == null || host.isFinishing()) {
            return;
        }
        // Some tasks report errors from their background work: the dialog is shown on the main thread.
        host.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showError(e);
            }
        });
    }

    private void showError(Exception e) {
        // Every branch sets the content text, a confirm button, a cancel button and the Back-key
        // listener; only the text and the confirm action differ.
        MessageDialog errorDialog = new MessageDialog(host);
        errorDialog.setTitle(R.string.connect_message);
        // The order of these checks matters: the session-lost case must come before the plain
        // ResponseException case, since both pass instanceof ResponseException.
        if (e instanceof NetworkNotAvailableException) {
            errorDialog.setContentText(R.string.network_error);
            errorDialog.setConfirmButton(R.string.setting, new NetworkSettingsClickListener(this, errorDialog));
            errorDialog.setCancelButton(R.string.cancel, new DismissAndFinishListener(this, errorDialog));
            errorDialog.setOnKeyListener(new ErrorDialogBackKeyListener(this));
        } else if (e instanceof NetworkTimeoutException) {
            errorDialog.setContentText(R.string.network_exception);
            errorDialog.setConfirmButton(R.string.retry, new RetryClickListener(this, errorDialog));
            errorDialog.setCancelButton(R.string.cancel, new DismissAndFinishListener(this, errorDialog));
            errorDialog.setOnKeyListener(new ErrorDialogBackKeyListener(this));
        } else if (e instanceof ResponseException && isSessionLost(((ResponseException) e).getResponseInfo().getStatus())) {
            errorDialog.setContentText(R.string.no_session);
            errorDialog.setConfirmButton(R.string.login, new LoginClickListener(this, errorDialog));
            errorDialog.setCancelButton(R.string.cancel, new DismissAndFinishListener(this, errorDialog));
            errorDialog.setOnKeyListener(new ErrorDialogBackKeyListener(this));
        } else if (e instanceof ResponseException) {
            // The server's message text is used as is, and both buttons use
            // DismissAndFinishListener.
            errorDialog.setContentText(((ResponseException) e).getResponseInfo().getMessage());
            errorDialog.setConfirmButton(R.string.confirm, new DismissAndFinishListener(this, errorDialog));
            errorDialog.setCancelButton(R.string.cancel, new DismissAndFinishListener(this, errorDialog));
            errorDialog.setOnKeyListener(new ErrorDialogBackKeyListener(this));
        } else {
            errorDialog.setContentText(R.string.network_exception);
            errorDialog.setConfirmButton(R.string.retry, new RetryClickListener(this, errorDialog));
            errorDialog.setCancelButton(R.string.cancel, new DismissAndFinishListener(this, errorDialog));
            errorDialog.setOnKeyListener(new ErrorDialogBackKeyListener(this));
        }
    }

    /** 152: the session expired; -99: nobody is logged in (AccountTasks.checkLoginOrThrow). */
    private static boolean isSessionLost(int status) {
        return status == 152 || status == -99;
    }

    final void deliver(Object result, Exception error) {
        // The dialog is dismissed before the cancelled check, so it never stays up after a
        // cancelled run.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (cancelled) {
            return;
        }
        // When error is set, the result is null and is ignored.
        if (error != null) {
            onError(error);
        } else {
            onPostExecute(result);
        }
    }

    /**
     * The background run of one execute(); the dialog's cancel listener reaches the task through it.
     */
    static class TaskHolder extends AsyncTask<Object, Object, Object> {
        final BaseTask outer;
        /**
         * Written on the pool thread and read in onPostExecute on the main thread; AsyncTask
         * orders the two steps.
         */
        Exception error;

        TaskHolder(BaseTask outer) {
            this.outer = outer;
        }

        @Override
        protected Object doInBackground(Object... params) {
            try {
                return outer.doInBackground();
            } catch (Exception e) {
                // Catching here keeps the pool thread from failing; the null result is ignored
                // because deliver() checks error first.
                error = e;
                return null;
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            // Runs on the main thread after a run that the AsyncTask itself did not cancel,
            // whether the work failed or not.
            outer.deliver(result, error);
        }
    }
}
