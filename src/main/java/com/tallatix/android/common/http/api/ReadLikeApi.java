package com.tallatix.android.common.http.api;

import com.tallatix.android.model.RetrofitResult;

/**
 * 小说类型
 * @Title: ReadLikeApi.java
 * @Package com.tallatix.android.common.http.core.api
 */
public interface ReadLikeApi {

    /**
     * 设置小说类型
     * @param gender 阅读类型
     * @param age 年龄段
     */
    @retrofit2.http.GET("/ci/userinfo/setReadLike")
    retrofit2.Call<RetrofitResult<Object>> setReadLike(@retrofit2.http.Query("readType") int gender, @retrofit2.http.Query("readAge") int age);
}
