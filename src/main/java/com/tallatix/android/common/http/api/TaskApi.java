package com.tallatix.android.common.http.api;

import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.TaskGet;
import com.tallatix.android.model.json.result.TaskData;

import h.b_2;
import h.b.f_2;
import h.b.t;

public interface TaskApi {

    /**
     * taskid is a string and tasktype an int, both as query parameters.
     */
    @f_2(a = "/ci/user/task/getTaskList")
    b_2<RetrofitResult<TaskData>> fetchTaskList(
            @t(a = "taskid") String taskid,
            @t(a = "tasktype") int taskType
    );

    /**
     * Adds a task; responseDataType is passed through as a query parameter.
     */
    @f_2(a = "/ci/user/task/add")
    b_2<RetrofitResult<TaskGet>> addTask(
            @t(a = "taskid") String taskid,
            @t(a = "responseDataType") String responseDataType
    );
}
