// Stand-in for FBReader's application object (FBReader is not served by any registry): the one
// reader instance, made by the reader screen.
package org.geometerplus.zlibrary.core.application;

public abstract class ZLApplication {
    private static volatile ZLApplication ourInstance;

    public static ZLApplication Instance() {
        return ourInstance;
    }

    protected ZLApplication() {
        ourInstance = this;
    }

    /** Closes the open book if it is the file at path (the file is about to go). */
    public abstract void resetModel(String path);
}
