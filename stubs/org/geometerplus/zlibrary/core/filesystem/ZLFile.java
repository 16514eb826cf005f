// Stand-in for FBReader's file handle (FBReader is not served by any registry): a file by its path.
package org.geometerplus.zlibrary.core.filesystem;

public class ZLFile {
    private final String myPath;

    private ZLFile(String path) {
        myPath = path;
    }

    public static ZLFile createFileByPath(String path) {
        return path != null ? new ZLFile(path) : null;
    }

    public String getPath() {
        return myPath;
    }

    /** The lower-case extension, "" when there is none. */
    public String getExtension() {
        int dot = myPath.lastIndexOf('.');
        return dot >= 0 && dot > myPath.lastIndexOf('/') ? myPath.substring(dot + 1).toLowerCase() : "";
    }
}
