/*
 * One rung of the ladder listed by RankGrowthResult: id, level, threshold value, two reward
 * amounts, zone id and status. All of them are nullable Integer fields with plain accessors.
 */
package com.tallatix.android.model.json.result;

public class RankGrowthResultInfo {
    //该层级是否有任务待领取 0 状态已领取  1 状态未领取
    private Integer status;

    //层级id
    private Integer id;

    //成长值等级
    private Integer growthLevel;

    //每阶成长值数值
    private Integer growthValue;

    //每阶书券数值
    private Integer tadou;

    //每阶积分数值
    private Integer point;

    //书券所属书区id
    private Integer bookZoneId;

    public Integer getStatus() {
        return status;
    }

    /**
     * Only two status values are listed at the field, yet this setter accepts any Integer, null
     * included, without a check.
     */
    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getGrowthLevel() {
        return growthLevel;
    }

    public void setGrowthLevel(Integer growthLevel) {
        this.growthLevel = growthLevel;
    }

    public Integer getGrowthValue() {
        return growthValue;
    }

    public void setGrowthValue(Integer growthValue) {
        this.growthValue = growthValue;
    }

    public Integer getTadou() {
        return tadou;
    }

    /**
     * tadou and point are separate fields that start null independently. Code that shows one
     * reward should not assume the other is present.
     */
    public void setTadou(Integer tadou) {
        this.tadou = tadou;
    }

    public Integer getPoint() {
        return point;
    }

    public void setPoint(Integer point) {
        this.point = point;
    }

    public Integer getBookZoneId() {
        return bookZoneId;
    }

    public void setBookZoneId(Integer bookZoneId) {
        this.bookZoneId = bookZoneId;
    }
}
