/*
 * Describes one native button: an id, an ids String, a display name, a target address and a type,
 * all Strings with no checks.
 */
package com.tallatix.android.model;

public class YuTangNativeButton {
    private String id;
    /**
     * Kept as a single String next to id; this class does not split it.
     */
    private String ids;
    private String name;
    private String url;
    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
