// Stand-in for FBReader's key bindings (FBReader is not served by any registry): which reader
// action a key runs, shared by every instance as the real bindings are.
package org.geometerplus.zlibrary.core.application;

import java.util.HashMap;
import java.util.Map;

public class ZLKeyBindings {
    private static final Map<String, String> ourBindings = new HashMap<String, String>();

    public void bindKey(int key, boolean longPress, String actionId) {
        synchronized (ourBindings) {
            ourBindings.put(key + (longPress ? ":long" : ":short"), actionId);
        }
    }
}
