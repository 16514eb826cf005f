/*
 * Request model for taking a growth task reward: the constructor passes its path to setUrl, and
 * task_id names the task.
 */
package com.tallatix.android.model.json;

public class RankGrowthReward extends BaseBeen{

    private int task_id;
    public RankGrowthReward(){
        setUrl("/ci/user/growth/take/task");
    }

    public int getTask_id() {
        return task_id;
    }

    public void setTask_id(int task_id) {
        this.task_id = task_id;
    }
}
