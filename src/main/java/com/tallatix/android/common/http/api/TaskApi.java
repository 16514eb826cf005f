/*
 * Retrofit GETs for the task centre: the task list by id and type, adding a task, and fetching the
 * tabs.
 */
package com.tallatix.android.common.http.api;

import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.TaskGet;
import com.tallatix.android.model.json.result.TaskData;
import com.tallatix.android.model.json.result.TaskTagResult;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface TaskApi {

    /**
     * taskType is an int, so tasktype is always in the query.
     */
    @GET("/ci/user/task/getTaskList")
    Call<RetrofitResult<TaskData>> fetchTaskList(
            @Query("taskid") String taskid,
            @Query("tasktype") int taskType
    );

    /**
     * The reply is always parsed as TaskGet, whatever responseDataType value is sent.
     */
    @GET("/ci/user/task/add")
    Call<RetrofitResult<TaskGet>> addTask(
            @Query("taskid") String taskid,
            @Query("responseDataType") String responseDataType
    );

    /**
     * The task centre's tabs to show, and those holding unfinished tasks.
     */
    @GET("/ci/user/task/getTaskTab")
    Call<RetrofitResult<TaskTagResult>> fetchTaskTabs();
}
