// Stand-in for FBReader's paths (FBReader is not served by any registry): the app context that the
// format plugins are made for.
package org.geometerplus.fbreader;

import android.content.Context;

public class Paths {

    private Paths() {
    }

    public static Context systemInfo(Context context) {
        return context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
