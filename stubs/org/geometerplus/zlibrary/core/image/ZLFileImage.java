// Stand-in for FBReader's image stored in a book file (FBReader is not served by any registry): an
// entry of a zipped book (EPUB).
package org.geometerplus.zlibrary.core.image;

import org.geometerplus.zlibrary.core.filesystem.ZLFile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZLFileImage {
    private final ZLFile myArchive;
    private final String myEntryName;

    public ZLFileImage(ZLFile archive, String entryName) {
        myArchive = archive;
        myEntryName = entryName;
    }

    /** The image bytes; null when the file or the entry can't be read. */
    public InputStream inputStream() {
        ZipFile zip = null;
        try {
            zip = new ZipFile(myArchive.getPath());
            ZipEntry entry = zip.getEntry(myEntryName);
            if (entry == null) {
                return null;
            }
            InputStream in = zip.getInputStream(entry);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new ByteArrayInputStream(out.toByteArray());
        } catch (IOException e) {
            return null;
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException e) {
                    // nothing left to release
                }
            }
        }
    }
}
