/*
 * Glide target that takes a loaded avatar Bitmap and puts it into the owning UserSpaceActivity's
 * avatar view once Glide reports the resource ready.
 */
package com.tallatix.android.view.account;

import android.graphics.Bitmap;

class AvatarBitmapTarget extends com.bumptech.glide.request.target.SimpleTarget<Bitmap> {
    final UserSpaceActivity activity;

    AvatarBitmapTarget(UserSpaceActivity userSpaceActivity) {
        this.activity = userSpaceActivity;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> animation) {
        this.activity.avatarView.setImageBitmap(bitmap);
    }
}
