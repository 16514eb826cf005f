/*
 * Bean that sends taskid and responseDataType and receives the granted amounts back in data.
 */
package com.tallatix.android.model.json;

/**
 * 领取任务奖励
 */
public class TaskGet extends BaseBeen {

    private String taskid;

    /**
     * Held as a String here, while TaskData.Task holds responseDataType as an int, so a value
     * moved between them needs converting.
     */
    private String responseDataType;

    private Data data;

    public String getTaskid() {
        return taskid;
    }

    public void setTaskid(String taskid) {
        this.taskid = taskid;
    }

    public String getResponseDataType() {
        return responseDataType;
    }

    public void setResponseDataType(String responseDataType) {
        this.responseDataType = responseDataType;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * The amounts granted as tadou, score and growth. Each is an int that reads 0 when the answer
     * omits it, so a 0 cannot be told apart from a missing value.
     */
    public static class Data {
        private int tadou;
        private int score;
        private int growth;

        public int getTadou() {
            return tadou;
        }

        public void setTadou(int tadou) {
            this.tadou = tadou;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public int getGrowth() {
            return growth;
        }

        public void setGrowth(int growth) {
            this.growth = growth;
        }
    }
}
