// Stand-in for FBReader's book cover placeholder (FBReader is not served by any registry): once
// synchronized it holds the cover image inside the book file, or none.
package org.geometerplus.zlibrary.core.image;

import org.geometerplus.fbreader.formats.PluginCollection;
import org.geometerplus.zlibrary.core.filesystem.ZLFile;

public class ZLFileImageProxy extends ZLImageSimpleProxy {
    private final ZLFile myFile;
    private final PluginCollection myPlugins;
    private volatile ZLFileImage myImage;

    public ZLFileImageProxy(ZLFile file, PluginCollection plugins) {
        myFile = file;
        myPlugins = plugins;
    }

    @Override
    public void synchronize() {
        String entry = myPlugins.coverEntry(myFile);
        myImage = entry != null ? new ZLFileImage(myFile, entry) : null;
    }

    /** The cover image; null when the book has none or synchronize has not run. */
    public ZLFileImage getRealImage() {
        return myImage;
    }
}
