/*
 * Glide target for position 0 pop messages in PopMessageCallback; it receives the loaded drawable
 * and discards it, so the request only fetches the picture ahead of any display.
 */
package com.tallatix.android.view.startup;

import com.bumptech.glide.request.target.SimpleTarget;

class PopImageTarget extends SimpleTarget<com.bumptech.glide.load.resource.drawable.GlideDrawable> {
    final PopMessageCallback owner;

    PopImageTarget(PopMessageCallback owner) {
        this.owner = owner;
    }

    // 仅加载图片，不做展示
    @Override
    public void onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource,
            com.bumptech.glide.request.animation.GlideAnimation<? super com.bumptech.glide.load.resource.drawable.GlideDrawable> animation) {

    }
}
