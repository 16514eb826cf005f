/*
 * A Glide data fetcher that reads the cover image of an EPUB file at the model's path through the
 * fbreader plugin collection and returns its input stream. loadData opens the stream, and Glide
 * later calls cleanup to close it. cancel may arrive from another thread, so the flag is volatile
 * and is checked before and after the cover lookup.
 */
package com.tallatix.android.view.customControls.glide;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.StringUtils;
import com.tallatix.android.model.EpubFileModel;

import java.io.IOException;
import java.io.InputStream;

import org.geometerplus.fbreader.Paths;
import org.geometerplus.fbreader.book.CoverUtil;
import org.geometerplus.fbreader.formats.PluginCollection;
import org.geometerplus.zlibrary.core.filesystem.ZLFile;
import org.geometerplus.zlibrary.core.image.ZLFileImage;
import org.geometerplus.zlibrary.core.image.ZLFileImageProxy;
import org.geometerplus.zlibrary.core.image.ZLImageProxy;
import org.geometerplus.zlibrary.core.image.ZLImageSimpleProxy;

public class EpubCoverFetcher implements DataFetcher<InputStream> {
    private volatile boolean cancelled;
    private final EpubFileModel model;
    private InputStream stream;

    @Override
    public InputStream loadData(Priority priority) throws Exception {
        return openStream(priority);
    }

    public EpubCoverFetcher(EpubFileModel model) {
        this.model = model;
    }

    public InputStream openStream(Priority priority) throws Exception {
        // A fetch cancelled before it starts returns null without opening the file.
        if (this.cancelled) {
            return null;
        }
        PluginCollection collection = PluginCollection.Instance(Paths.systemInfo(ApplicationData.instance));
        // Looks up the cover of the file at the model path. synchronize is then called on the
        // proxy before getRealImage reads the image behind it.
        ZLImageProxy cover = CoverUtil.getCover(ZLFile.createFileByPath(this.model.getFilePath()), collection);
        ((ZLImageSimpleProxy) cover).synchronize();
        ZLFileImage realImage = ((ZLFileImageProxy) cover).getRealImage();
        // With no real image the stream is null, and loadData returns null.
        if (realImage != null) {
            this.stream = realImage.inputStream();
        } else {
            this.stream = null;
        }
        // A cancel that arrived during the lookup discards the result. The stream stays in the
        // field so that cleanup can still close it.
        if (this.cancelled) {
            return null;
        }
        return this.stream;
    }

    @Override
    public void cleanup() {
        // Close errors are ignored and the field is cleared in finally either way, so a second
        // cleanup does nothing.
        if (this.stream != null) {
            try {
                this.stream.close();
            } catch (IOException e) {
            } finally {
                this.stream = null;
            }
        }
    }

    @Override
    public String getId() {
        // The id is the hash of the file path, so models with the same path share one cached
        // cover.
        return String.valueOf(StringUtils.hashCode(this.model.getFilePath()));
    }

    @Override
    public void cancel() {
        this.cancelled = true;
    }
}
