package com.tallatix.android.view.account;

import android.graphics.Bitmap;

/**
 * A Glide target that puts the loaded bitmap straight into the avatar view, with no transition.
 */
class AvatarBitmapTarget extends com.bumptech.glide.g.b.j<Bitmap> {
    final UserSpaceActivity activity;

    AvatarBitmapTarget(UserSpaceActivity userSpaceActivity) {
        this.activity = userSpaceActivity;
    }

    @Override
    public void a(Bitmap bitmap, com.bumptech.glide.g.a.c_2<? super Bitmap> animation) {
        this.activity.avatarView.setImageBitmap(bitmap);
    }
}
