/*
 * Retrofit GET that reports a chapter error, sending book and chapter ids plus phone and network
 * strings as query parameters.
 */
package com.tallatix.android.common.http.api;

import com.tallatix.android.model.RetrofitResult;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ChapterErrorApi {

    @GET("/ci/chapter/error/report")
    Call<RetrofitResult<Object>> reportChapterError(
            @Query("book_id") String bookId,
            @Query("chapter_id") String chapterId,
            @Query("phone") String phone,
            @Query("network") String network
    );
}
