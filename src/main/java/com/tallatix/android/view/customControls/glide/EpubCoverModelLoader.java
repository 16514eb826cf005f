/*
 * A Glide model loader that turns an EpubFileModel into an EpubCoverFetcher. Its factory gives
 * every loader it builds the same ModelCache, which maps each model to the first equal instance
 * seen, so later requests reuse that instance.
 */
package com.tallatix.android.view.customControls.glide;

import android.content.Context;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.ModelCache;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.tallatix.android.model.EpubFileModel;

import java.io.InputStream;

public class EpubCoverModelLoader implements ModelLoader<EpubFileModel, InputStream> {
    private final ModelCache<EpubFileModel, EpubFileModel> modelCache;

    public static class EpubCoverModelLoaderFactory implements ModelLoaderFactory<EpubFileModel, InputStream> {
        /**
         * Shared by all loaders built by this factory, and sized for 500 entries.
         */
        private final ModelCache<EpubFileModel, EpubFileModel> cache = new ModelCache<>(500);

        @Override
        public ModelLoader<EpubFileModel, InputStream> build(Context context, GenericLoaderFactory factories) {
            return new EpubCoverModelLoader(this.cache);
        }

        @Override
        public void teardown() {
        }
    }

    /**
     * Without a cache, each request wraps the given model directly.
     */
    public EpubCoverModelLoader() {
        this(null);
    }

    public EpubCoverModelLoader(ModelCache<EpubFileModel, EpubFileModel> modelCache) {
        this.modelCache = modelCache;
    }

    @Override
    public DataFetcher<InputStream> getResourceFetcher(EpubFileModel model, int width, int height) {
        EpubFileModel epubFileModel;
        if (this.modelCache != null) {
            // Width and height are stored as 0 in the key, so the cache ignores the requested size
            // and one entry serves every size.
            epubFileModel = this.modelCache.get(model, 0, 0);
            if (epubFileModel == null) {
                this.modelCache.put(model, 0, 0, model);
            } else {
                model = epubFileModel;
            }
        }
        return new EpubCoverFetcher(model);
    }
}
