/*
 * Carries a growth-level ladder: the list of per-level entries plus the current and next level
 * with their values. Everything is stored as given, with no check that the numbers agree with each
 * other or with the list.
 */
package com.tallatix.android.model.json.result;

import java.util.List;

public class RankGrowthResult {
    
    //每阶层级展示
    private List<RankGrowthResultInfo> levels;

    //当前等级
    private Integer currentLevel;

    //当前阅读值
    private Integer currentGrowthValue;

    //下阶等级
    private Integer nextLevel;

    //下阶所需阅读值
    private Integer nextGrowthValue;

    /**
     * Returns the stored list, not a copy, and null when it was never set.
     */
    public List<RankGrowthResultInfo> getLevels() {
        return levels;
    }

    public void setLevels(List<RankGrowthResultInfo> levels) {
        this.levels = levels;
    }

    /**
     * Every number here is a boxed Integer and is null when absent. Assigning one to an int
     * unboxes it and throws NullPointerException on null.
     */
    public Integer getCurrentLevel() {
        return currentLevel;
    }

    public void setCurrentLevel(Integer currentLevel) {
        this.currentLevel = currentLevel;
    }

    public Integer getCurrentGrowthValue() {
        return currentGrowthValue;
    }

    public void setCurrentGrowthValue(Integer currentGrowthValue) {
        this.currentGrowthValue = currentGrowthValue;
    }

    public Integer getNextLevel() {
        return nextLevel;
    }

    public void setNextLevel(Integer nextLevel) {
        this.nextLevel = nextLevel;
    }

    public Integer getNextGrowthValue() {
        return nextGrowthValue;
    }

    public void setNextGrowthValue(Integer nextGrowthValue) {
        this.nextGrowthValue = nextGrowthValue;
    }
}
