/*
 * Task lists in three groups, growth, dated user tasks and weekly, each an ArrayList of the nested
 * Task. A Task holds one entry: its id, two titles, completion condition and progress text, an int
 * status, reward amounts, a link, a response data type and two flags. Nothing here sorts, filters
 * or checks the lists; they keep whatever order the answer gives.
 */
package com.tallatix.android.model.json.result;

import java.util.ArrayList;

/**
 * 任务列表
 */
public class TaskData {

    /**
     * Each list starts null and stays null when its group is missing; the setters store the
     * caller's list, not a copy.
     */
    private ArrayList<Task> growthList;

    private ArrayList<Task> userDateTasksList;

    private ArrayList<Task> weekList;

    public ArrayList<Task> getGrowthList() {
        return growthList;
    }

    public void setGrowthList(ArrayList<Task> growthList) {
        this.growthList = growthList;
    }

    public ArrayList<Task> getUserDateTasksList() {
        return userDateTasksList;
    }

    public void setUserDateTasksList(ArrayList<Task> userDateTasksList) {
        this.userDateTasksList = userDateTasksList;
    }

    public ArrayList<Task> getWeekList() {
        return weekList;
    }

    public void setWeekList(ArrayList<Task> weekList) {
        this.weekList = weekList;
    }

    public static class Task {
        /**
         * id is an int, while TaskBean and TaskGet carry a task id as a string, so a value passed
         * to them needs converting.
         */
        private int id;
        private String taskName;
        private String viceTitle;
        private String finishCondition;
        /**
         * finishProgress is text as sent, not a number, so no ratio is computed here.
         */
        private String finishProgress;
        /**
         * taskStatus is a plain int code with no values defined in this class; it reads 0 when the
         * answer omits it.
         */
        private int taskStatus;
        /**
         * The reward amounts read 0 when omitted.
         */
        private int tadou;
        private int taquan;
        private int growth;
        private String url;
        private int responseDataType;
        private boolean monthCardTask;
        /**
         * progress is a flag separate from the finishProgress text, and nothing keeps the two
         * consistent.
         */
        private boolean progress;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTaskName() {
            return taskName;
        }

        public void setTaskName(String taskName) {
            this.taskName = taskName;
        }

        public String getViceTitle() {
            return viceTitle;
        }

        public void setViceTitle(String viceTitle) {
            this.viceTitle = viceTitle;
        }

        public String getFinishCondition() {
            return finishCondition;
        }

        public void setFinishCondition(String finishCondition) {
            this.finishCondition = finishCondition;
        }

        public String getFinishProgress() {
            return finishProgress;
        }

        public void setFinishProgress(String finishProgress) {
            this.finishProgress = finishProgress;
        }

        public int getTaskStatus() {
            return taskStatus;
        }

        public void setTaskStatus(int taskStatus) {
            this.taskStatus = taskStatus;
        }

        public int getTadou() {
            return tadou;
        }

        public void setTadou(int tadou) {
            this.tadou = tadou;
        }

        public int getTaquan() {
            return taquan;
        }

        public void setTaquan(int taquan) {
            this.taquan = taquan;
        }

        public int getGrowth() {
            return growth;
        }

        public void setGrowth(int growth) {
            this.growth = growth;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getResponseDataType() {
            return responseDataType;
        }

        public void setResponseDataType(int responseDataType) {
            this.responseDataType = responseDataType;
        }

        public boolean isMonthCardTask() {
            return monthCardTask;
        }

        public void setMonthCardTask(boolean monthCardTask) {
            this.monthCardTask = monthCardTask;
        }

        public boolean getProgress() {
            return progress;
        }

        public void setProgress(boolean progress) {
            this.progress = progress;
        }
    }
}
