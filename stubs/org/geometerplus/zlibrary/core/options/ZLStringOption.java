// Stand-in for FBReader's string option (FBReader is not served by any registry): a named setting
// held in memory, the same value for every option object of that name.
package org.geometerplus.zlibrary.core.options;

import java.util.HashMap;
import java.util.Map;

public class ZLStringOption {
    /**
     * Lost when the process ends, unlike FBReader, whose options persist in its configuration.
     */
    private static final Map<String, String> ourValues = new HashMap<String, String>();
    private final String myKey;
    private final String myDefaultValue;

    public ZLStringOption(String group, String name, String defaultValue) {
        myKey = group + ":" + name;
        myDefaultValue = defaultValue;
    }

    public String getValue() {
        synchronized (ourValues) {
            String value = ourValues.get(myKey);
            return value != null ? value : myDefaultValue;
        }
    }

    public void setValue(String value) {
        synchronized (ourValues) {
            ourValues.put(myKey, value);
        }
    }
}
