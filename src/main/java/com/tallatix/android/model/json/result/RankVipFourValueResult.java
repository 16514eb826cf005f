/*
 * Holds four nullable Integer values about the current and next VIP level. Plain accessors read
 * and write them, and no computation links them.
 */
package com.tallatix.android.model.json.result;

public class RankVipFourValueResult {

    //当前等级
    private Integer vipLevel;
    
    //下一等级
    private Integer nextLevel;

    //下一等级所需增长值
    private Integer diffEmpiricValue;

    //下一等级经验值
    private Integer nextEmpiricValue;

    public Integer getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(Integer vipLevel) {
        this.vipLevel = vipLevel;
    }

    public Integer getNextLevel() {
        return nextLevel;
    }

    public void setNextLevel(Integer nextLevel) {
        this.nextLevel = nextLevel;
    }

    public Integer getDiffEmpiricValue() {
        return diffEmpiricValue;
    }

    /**
     * Stored, not derived. Nothing here keeps it equal to nextEmpiricValue minus a current value,
     * so the number is used exactly as set.
     */
    public void setDiffEmpiricValue(Integer diffEmpiricValue) {
        this.diffEmpiricValue = diffEmpiricValue;
    }

    public Integer getNextEmpiricValue() {
        return nextEmpiricValue;
    }

    public void setNextEmpiricValue(Integer nextEmpiricValue) {
        this.nextEmpiricValue = nextEmpiricValue;
    }
}
