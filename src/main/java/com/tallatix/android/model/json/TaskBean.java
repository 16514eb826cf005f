/*
 * Bean carrying one task id, held as a string.
 */
package com.tallatix.android.model.json;

public class TaskBean extends BaseBeen {
    private String taskId;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
