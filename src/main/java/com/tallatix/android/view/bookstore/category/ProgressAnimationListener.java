/*
 * Forwards each animated value from CategoryDataLoader.startProgressAnimation to the listener as
 * onProgress(value, 0). Once the value reaches 100, it sends a further onProgress(100, 4).
 */
package com.tallatix.android.view.bookstore.category;

import com.nineoldandroids.animation.ValueAnimator;

class ProgressAnimationListener implements ValueAnimator.AnimatorUpdateListener {

    final CategoryDataLoader loader;

    ProgressAnimationListener(CategoryDataLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int progress = (Integer) animation.getAnimatedValue();
        loader.listener.onProgress(progress, 0);
        // The final frame therefore yields two calls: (100, 0) first, then (100, 4).
        if (progress >= 100) {
            loader.listener.onProgress(100, 4);
        }
    }
}
