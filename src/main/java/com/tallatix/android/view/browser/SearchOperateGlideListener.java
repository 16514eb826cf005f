/*
 * Glide listener for the operation image. The click handler is attached only once the image has
 * loaded, so a failed load leaves the image without one.
 */
package com.tallatix.android.view.browser;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.tallatix.android.model.json.result.SearchOperate;

class SearchOperateGlideListener implements RequestListener<String, GlideDrawable> {
    final SearchBookActiviy activity;
    final SearchOperate operate;

    SearchOperateGlideListener(SearchBookActiviy activiy, SearchOperate searchOperate) {
        activity = activiy;
        operate = searchOperate;
    }

    @Override
    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
        // Returning false lets Glide carry on with its normal error handling for the target.
        return false;
    }

    @Override
    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                   boolean isFromMemoryCache, boolean isFirstResource) {
        // Each successful load attaches a new listener, which replaces the previous one and
        // restarts the 500 ms debounce from 0. Returning false lets Glide still set the drawable.
        activity.operateImage.setOnClickListener(new SearchOperateClickListener(this));
        return false;
    }
}
