/*
 * Holds a user-space page's three URLs and its UserSpaceMap; each URL getter returns the stored
 * string only after passing it through ToolUtils.withServerAddressIfNeeded.
 */
package com.tallatix.android.model.json;

import com.tallatix.android.common.util.ToolUtils;

public class UserSpaceData {

    private String medalsUrl;

    private String myCommentsUrl;

    private String myFavoriteUrl;

    private UserSpaceMap userMap;

    /**
     * The setter stores the raw string, so this getter returns whatever that helper makes of it,
     * not the field itself; the other two URL getters work the same way.
     */
    public String getMedalsUrl() {
        return ToolUtils.withServerAddressIfNeeded(medalsUrl);
    }

    public void setMedalsUrl(String medalsUrl) {
        this.medalsUrl = medalsUrl;
    }

    public String getMyCommentsUrl() {
        return ToolUtils.withServerAddressIfNeeded(myCommentsUrl);
    }

    public void setMyCommentsUrl(String myCommentsUrl) {
        this.myCommentsUrl = myCommentsUrl;
    }

    public String getMyFavoriteUrl() {
        return ToolUtils.withServerAddressIfNeeded(myFavoriteUrl);
    }

    public void setMyFavoriteUrl(String myFavoriteUrl) {
        this.myFavoriteUrl = myFavoriteUrl;
    }

    public UserSpaceMap getUserMap() {
        return userMap;
    }

    public void setUserMap(UserSpaceMap userMap) {
        this.userMap = userMap;
    }

}
