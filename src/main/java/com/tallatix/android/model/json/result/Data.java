/*
 * Wraps a list of daily task entries. The entry type is a non-static inner class that holds each
 * task's id, link, name, status, reward amounts, type and condition text. All of them sit behind
 * plain accessors with no validation.
 */
package com.tallatix.android.model.json.result;

import java.util.List;

public class Data {

    /**
     * Non-static, so code outside Data creates an instance through an enclosing Data, as data.new
     * UserDateTasksList(). Despite the name, each instance is one element of the list held at the
     * bottom of Data.
     */
    public class UserDateTasksList{

        //id
        private long id;
        //任务url地址
        private String url;
        //任务名称
        private String taskName;
        //阅读值信息
        private long growth;
        //任务状态(0 未完成、1 完成、2 已领取)
        private long taskStatus;
        //副标题
        private String viceTitle;
        //书券奖励
        private long tadou;
        //完成条件
        private String finishCondition;
        //任务类型
        private String taskType;
        //积分奖励字段
        private long score;

        public long getScore() {
            return score;
        }

        public void setScore(long score) {
            this.score = score;
        }

        public String getTaskType() {
            return taskType;
        }

        /**
         * taskType is a free String, unlike the numeric status and reward fields, so comparisons
         * against it are by text.
         */
        public void setTaskType(String taskType) {
            this.taskType = taskType;
        }

        public String getFinishCondition() {
            return finishCondition;
        }

        public void setFinishCondition(String finishCondition) {
            this.finishCondition = finishCondition;
        }

        public String getViceTitle() {
            return viceTitle;
        }

        public void setViceTitle(String viceTitle) {
            this.viceTitle = viceTitle;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public long getGrowth() {
            return growth;
        }

        public void setGrowth(long growth) {
            this.growth = growth;
        }

        public long getTaskStatus() {
            return taskStatus;
        }

        /**
         * Stores any long as given. No check keeps it among the status values listed at the field.
         */
        public void setTaskStatus(long taskStatus) {
            this.taskStatus = taskStatus;
        }

        public long getTadou() {
            return tadou;
        }

        public void setTadou(long tadou) {
            this.tadou = tadou;
        }

        public String getTaskName() {
            return taskName;
        }

        public void setTaskName(String taskName) {
            this.taskName = taskName;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Null until it is set. The getter returns the stored list itself, so adding or removing
     * through it changes this object.
     */
    private List<UserDateTasksList> userDateTasksList;

    public List<UserDateTasksList> getUserDateTasksList() {
        return userDateTasksList;
    }

    public void setUserDateTasksList(List<UserDateTasksList> userDateTasksList) {
        this.userDateTasksList = userDateTasksList;
    }
}
