/*
 * Bean reporting a finished share with an activity_type string and an int task_id. task_id reads 0
 * when unset, not null.
 */
package com.tallatix.android.model.json;

public class ShareFinish extends BaseBeen {
    private String activity_type;
    private int task_id;

    public String getActivity_type() {
        return activity_type;
    }

    public void setActivity_type(String activity_type) {
        this.activity_type = activity_type;
    }

    public int getTask_id() {
        return task_id;
    }

    public void setTask_id(int task_id) {
        this.task_id = task_id;
    }
}
