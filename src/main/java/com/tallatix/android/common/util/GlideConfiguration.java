/*
 * Configures Glide for the app in two ways. It keeps the disk cache under the storage path plus
 * the cover directory. It also registers a loader that turns an EpubFileModel into an InputStream,
 * so EPUB covers can be requested like any image.
 */
package com.tallatix.android.common.util;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.module.GlideModule;
import com.tallatix.android.model.EpubFileModel;
import com.tallatix.android.view.customControls.glide.EpubCoverModelLoader;

import java.io.InputStream;

public class GlideConfiguration implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder glideBuilder) {
        // 20971520 bytes is 20 × 1024 × 1024, the size limit of the disk cache.
        int m20M = 20971520;
        // 设置默认缓存路径
        glideBuilder.setDiskCache(new DiskLruCacheFactory(ToolUtils.getStoragePath() + PathConstants.COVER_DIR, m20M));
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        glide.register(EpubFileModel.class, InputStream.class,
                new EpubCoverModelLoader.EpubCoverModelLoaderFactory());
    }
}
