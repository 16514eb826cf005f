/*
 * Holds a user's space profile: nickname, phone, image, level and balance numbers, status, three
 * social account strings, a completeness flag, a VIP icon and a medal list. The numbers are boxed
 * Integers, so absent values stay null, and the image and VIP icon getters route their stored
 * strings through ToolUtils.withServerAddressIfNeeded rather than returning the raw fields.
 */
package com.tallatix.android.model.json;

import com.tallatix.android.common.util.ToolUtils;

import java.util.List;

public class UserSpaceMap {

    private String nickName;
    private String cellPhone;
    private String userImage;
    /**
     * These Integer getters return null when unset, and assigning such a result to an int unboxes
     * it and throws NullPointerException.
     */
    private Integer vipLevel;
    private Integer growUpLev;
    private Integer tadou;
    private Integer userId;
    private Integer userStatus;
    private String sina_weibo;
    private String tecent_wx;
    private String tecent_qq;
    private Integer isPerfect;

    private String vipIcon;

    private List<UserSpaceMedals> lstMedals;

    public Integer getIsPerfect() {
        return isPerfect;
    }

    public void setIsPerfect(Integer isPerfect) {
        this.isPerfect = isPerfect;
    }

    public Integer getGrowUpLev() {
        return growUpLev;
    }

    public void setGrowUpLev(Integer growUpLev) {
        this.growUpLev = growUpLev;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getCellPhone() {
        return cellPhone;
    }

    public void setCellPhone(String cellPhone) {
        this.cellPhone = cellPhone;
    }

    /**
     * Returns the helper's result for the stored path rather than the raw field, while
     * setUserImage keeps the raw value.
     */
    public String getUserImage() {
        return ToolUtils.withServerAddressIfNeeded(userImage);
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public Integer getTadou() {
        return tadou;
    }

    public void setTadou(Integer tadou) {
        this.tadou = tadou;
    }

    public Integer getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(Integer userStatus) {
        this.userStatus = userStatus;
    }

    public Integer getVipLevel() {
        return vipLevel;
    }

    /**
     * Unboxes vipLevel; an unset vipLevel counts as not VIP.
     */
    public boolean isVip(){
        return vipLevel != null && vipLevel > 0;
    }

    /**
     * String concatenation turns a null vipLevel into "VIPnull", while vipLevel 3 gives "VIP3";
     * isVip is the null-safe test.
     */
    public String getVipLevelString() {
        return "VIP" + vipLevel;
    }

    public void setVipLevel(Integer vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getSina_weibo() {
        return sina_weibo;
    }

    public void setSina_weibo(String sina_weibo) {
        this.sina_weibo = sina_weibo;
    }

    public String getTecent_qq() {
        return tecent_qq;
    }

    public void setTecent_qq(String tecent_qq) {
        this.tecent_qq = tecent_qq;
    }

    public String getTecent_wx() {
        return tecent_wx;
    }

    public void setTecent_wx(String tecent_wx) {
        this.tecent_wx = tecent_wx;
    }

    /**
     * The list is returned as stored and is null until setLstMedals runs.
     */
    public List<UserSpaceMedals> getLstMedals() {
        return lstMedals;
    }

    public void setLstMedals(List<UserSpaceMedals> lstMedals) {
        this.lstMedals = lstMedals;
    }

    /**
     * Like getUserImage, this passes the stored icon path through
     * ToolUtils.withServerAddressIfNeeded on every read.
     */
    public String getVipIcon() {
        return ToolUtils.withServerAddressIfNeeded(vipIcon);
    }

    public void setVipIcon(String vipIcon) {
        this.vipIcon = vipIcon;
    }
}
