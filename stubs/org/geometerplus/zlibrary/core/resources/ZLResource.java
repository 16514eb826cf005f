// Stand-in for FBReader's text resources (FBReader is not served by any registry): the few labels
// the app asks for, by group and key; an unknown key reads as itself.
package org.geometerplus.zlibrary.core.resources;

public class ZLResource {
    private static final String[][] VALUES = {
            {"tocView", "collapseTree", "收起"},
            {"tocView", "expandTree", "展开"},
            {"tocView", "readText", "阅读"},
            {"errorMessage", "cannotOpenBook", "无法打开图书"},
    };
    private final String myGroup;
    private final String myKey;

    private ZLResource(String group, String key) {
        myGroup = group;
        myKey = key;
    }

    public static ZLResource resource(String group) {
        return new ZLResource(group, null);
    }

    public ZLResource getResource(String key) {
        return new ZLResource(myGroup, key);
    }

    public String getValue() {
        for (String[] row : VALUES) {
            if (row[0].equals(myGroup) && row[1].equals(myKey)) {
                return row[2];
            }
        }
        return myKey != null ? myKey : myGroup;
    }
}
