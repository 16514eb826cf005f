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
    @h.b.f_2(a = "/ci/userinfo/setReadLike")
    h.b_2<RetrofitResult<Object>> setReadLike(@h.b.t(a = "readType") int gender, @h.b.t(a = "readAge") int age);
}
