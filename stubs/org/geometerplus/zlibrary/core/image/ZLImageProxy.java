// Stand-in for FBReader's image placeholder (FBReader is not served by any registry): an image that
// is found later.
package org.geometerplus.zlibrary.core.image;

public abstract class ZLImageProxy {
}
