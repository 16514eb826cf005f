package com.tallatix.android.view.bookstore.category;

import com.e.a.af;

/**
 * Forwards each animated value as progress with state 0, then state 4 once 100 is reached.
 */
class ProgressAnimationListener implements af.b_2 {

    final CategoryDataLoader loader;

    ProgressAnimationListener(CategoryDataLoader loader) {
        this.loader = loader;
    }

    @Override
    public void a(af animation) {
        int progress = (Integer) animation.u();
        loader.listener.onProgress(progress, 0);
        // The final frame reports 100 twice: once with state 0, then with state 4.
        if (progress >= 100) {
            loader.listener.onProgress(100, 4);
        }
    }
}
