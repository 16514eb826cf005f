/*
 * Describes one VIP level entry: an image path, a required value and privilege text, each with
 * plain accessors.
 */
package com.tallatix.android.model.json.result;

public class RankVipResultInfo {

    //每阶vip对应的背景图路径
    private String levelImgPath;

    //每阶所需经验值
    private Integer exp;

    //每阶特权描述
    private String privilege;

    public String getLevelImgPath() {
        return levelImgPath;
    }

    public void setLevelImgPath(String levelImgPath) {
        this.levelImgPath = levelImgPath;
    }

    /**
     * Returns an Integer that may be null. Unboxing an absent value into an int throws
     * NullPointerException.
     */
    public Integer getExp() {
        return exp;
    }

    public void setExp(Integer exp) {
        this.exp = exp;
    }

    public String getPrivilege() {
        return privilege;
    }

    public void setPrivilege(String privilege) {
        this.privilege = privilege;
    }
}
