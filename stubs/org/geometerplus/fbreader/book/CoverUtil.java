// Stand-in for FBReader's cover lookup (FBReader is not served by any registry).
package org.geometerplus.fbreader.book;

import org.geometerplus.fbreader.formats.PluginCollection;
import org.geometerplus.zlibrary.core.filesystem.ZLFile;
import org.geometerplus.zlibrary.core.image.ZLFileImageProxy;
import org.geometerplus.zlibrary.core.image.ZLImageProxy;

public class CoverUtil {

    private CoverUtil() {
    }

    /** The book's cover, found when the proxy is synchronized. */
    public static ZLImageProxy getCover(ZLFile file, PluginCollection plugins) {
        return new ZLFileImageProxy(file, plugins);
    }
}
