/*
 * Glide download target for the search operation picture. It saves the matching JSON as an app
 * flag only once the image file is ready.
 */
package com.tallatix.android.view.browser;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.tallatix.android.common.util.PreferenceUtils;

import java.io.File;

class OperatePictureTarget extends SimpleTarget<File> {
    final SearchOperateCallback callback;
    final String json;

    OperatePictureTarget(SearchOperateCallback searchOperateCallback, String jsonText) {
        callback = searchOperateCallback;
        json = jsonText;
    }

    @Override
    public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
        // The downloaded File is not read here; only the JSON captured at construction is written.
        PreferenceUtils.setAppFlag("search.operate ", json);
    }
}
