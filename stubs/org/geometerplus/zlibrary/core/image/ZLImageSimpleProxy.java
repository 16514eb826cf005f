// Stand-in for FBReader's image placeholder found in the calling thread (FBReader is not served by
// any registry).
package org.geometerplus.zlibrary.core.image;

public abstract class ZLImageSimpleProxy extends ZLImageProxy {

    /** Finds the image now. */
    public abstract void synchronize();
}
