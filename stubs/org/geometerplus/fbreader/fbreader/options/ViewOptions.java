// Stand-in for FBReader's view settings (FBReader is not served by any registry): the colour
// profile, "defaultLight" or "defaultDark", shared by every ViewOptions.
package org.geometerplus.fbreader.fbreader.options;

import org.geometerplus.zlibrary.core.options.ZLStringOption;

public class ViewOptions {
    public final ZLStringOption ColorProfileName = new ZLStringOption("Options", "ColorProfile", "defaultLight");
}
