// Stand-in for FBReader's message toasts (FBReader is not served by any registry).
package org.geometerplus.android.util;

import android.content.Context;
import android.widget.Toast;

import org.geometerplus.zlibrary.core.resources.ZLResource;

public class UIMessageUtil {

    private UIMessageUtil() {
    }

    /** Shows the "errorMessage" text with the given key. */
    public static void showErrorMessage(Context context, String resourceKey) {
        Toast.makeText(context, ZLResource.resource("errorMessage").getResource(resourceKey).getValue(), Toast.LENGTH_SHORT).show();
    }
}
