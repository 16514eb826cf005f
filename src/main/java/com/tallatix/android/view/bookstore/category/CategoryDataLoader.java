/*
 * Requests first-level category data for an id and reports it to a ProgressListener through
 * CategoryDataCallback. The package-private loading and listener fields are shared with that
 * callback and with ProgressAnimationListener. loading is set here and cleared by the callback's
 * over. When animation is asked for, progress is reported as 0 before the request and animated up
 * to 100 after it returns.
 */
package com.tallatix.android.view.bookstore.category;

import android.app.Activity;

import com.nineoldandroids.animation.ValueAnimator;
import com.tallatix.android.common.download.LoginPromptHelper;
import com.tallatix.android.common.http.api.CategoryApi;

public class CategoryDataLoader {

    boolean loading;
    ProgressListener listener;
    private Activity activity;

    public interface ProgressListener extends CategoryListener {
        void onProgress(int progress, int progressState);
    }

    public CategoryDataLoader(ProgressListener listener, Activity activity) {
        this.listener = listener;
        this.activity = activity;
    }

    public void loadData (int id) {
        loadDataWithProgress(id, false);
    }

    public void loadDataWithProgress (int id, boolean beAnimator) {
        // A call made while a request is pending is dropped, not queued, and its beAnimator flag
        // is lost.
        if (loading) {
            return;
        }
        loading = true;
        if (beAnimator) {
            listener.onProgress(0, 0);
        }
        new LoginPromptHelper().buildRequest(null)
                .create(CategoryApi.class)
                .fetchFirstLevel(String.valueOf(id), "")
                .enqueue(new CategoryDataCallback(this, beAnimator));
    }


    // Animates the progress from 80 to 100 once the request has finished
    final void startProgressAnimation() {
        ValueAnimator va = ValueAnimator.ofInt(new int[]{80, 100});
        va.setDuration(200L);
        va.addUpdateListener(new ProgressAnimationListener(this));
        va.start();
    }

}
