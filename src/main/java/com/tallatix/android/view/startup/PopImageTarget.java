package com.tallatix.android.view.startup;

import com.bumptech.glide.g.b.j;

/**
 * Empty target: the picture is only fetched into cache, not shown.
 */
class PopImageTarget extends j<com.bumptech.glide.load.resource.b.b_2> {
    final PopMessageCallback owner;

    PopImageTarget(PopMessageCallback owner) {
        this.owner = owner;
    }

    // 仅加载图片，不做展示
    @Override
    public void a(com.bumptech.glide.load.resource.b.b_2 resource,
            com.bumptech.glide.g.a.c_2<? super com.bumptech.glide.load.resource.b.b_2> animation) {

    }
}
