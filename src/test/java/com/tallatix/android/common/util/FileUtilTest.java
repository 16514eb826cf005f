/*
 * Checks the file helpers on a temporary folder. It unzips a small archive with a folder entry and
 * a nested file, counts files, extracts the first entry under a new name, deletes the tree, and
 * checks the result for a missing archive. It also checks a cache save and load round trip where
 * saving null clears the entry, and toggling between two forms of the external storage path.
 */
package com.tallatix.android.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tallatix.android.FreshApp;
import com.tallatix.android.model.ResponseInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class FileUtilTest {
    @Rule
    public final FreshApp fresh = new FreshApp();

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void unzipRestoresFoldersAndDeleteRemovesTheTree() throws Exception {
        File zip = new File(tmp.getRoot(), "plug.zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        // The archive has an explicit folder entry for readPlug/ but none for readPlug/sub/, so
        // unzip must make that parent itself.
        out.putNextEntry(new ZipEntry("readPlug/"));
        out.putNextEntry(new ZipEntry("readPlug/a.dat"));
        out.write("abc".getBytes());
        out.putNextEntry(new ZipEntry("readPlug/sub/b.dat"));
        out.write("de".getBytes());
        out.close();
        String dest = tmp.getRoot() + "/out";

        assertTrue(FileUtil.unzip(zip.getPath(), dest));
        assertEquals(3, new File(dest, "readPlug/a.dat").length());
        assertEquals(2, FileUtil.getFileCount(dest + "/readPlug"));
        // The extracted file must be 3 bytes, the length of "abc" in a.dat, even though the
        // archive's first entry is the folder entry.
        assertTrue(FileUtil.extractFirstZipEntry(zip.getPath(), dest, "font.ttf"));
        assertEquals(3, new File(dest, "font.ttf").length());

        // The whole output tree is removed, files and subfolders included.
        assertTrue(FileUtil.deleteRecursively(dest));
        assertFalse(new File(dest).exists());
        // An archive that does not exist gives false, not an exception.
        assertFalse(FileUtil.unzip(tmp.getRoot() + "/missing.zip", dest));
    }

    @Test
    public void cacheRoundTripsAndNullClearsIt() {
        ResponseInfo info = new ResponseInfo();
        info.setStatus(100);
        info.setMessage("ok");
        String dir = tmp.getRoot().getPath();
        FileUtil.saveCache(info, dir, "user_info_tag");
        ResponseInfo read = (ResponseInfo) FileUtil.loadCache(dir, "user_info_tag", ResponseInfo.class);
        assertEquals(100, read.getStatus());
        assertEquals("ok", read.getMessage());
        // Saving null under the same tag clears the cache, so the next load returns null.
        FileUtil.saveCache(null, dir, "user_info_tag");
        assertNull(FileUtil.loadCache(dir, "user_info_tag", ResponseInfo.class));
    }

    @Test
    public void storagePathTogglesBetweenBothForms() {
        // "/sdcard" and "/storage/emulated/0" swap both ways, and a path under neither prefix
        // comes back unchanged.
        assertEquals("/storage/emulated/0/books/a.txt", FileUtil.toggleStoragePath("/sdcard/books/a.txt"));
        assertEquals("/sdcard/books/a.txt", FileUtil.toggleStoragePath("/storage/emulated/0/books/a.txt"));
        assertEquals("/data/a.txt", FileUtil.toggleStoragePath("/data/a.txt"));
    }
}
