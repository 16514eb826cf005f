/*
 * Retrofit GETs for book pages: fetching a book's info by id, type, page and dadian; adding or
 * replying to a comment; and a like action on a comment.
 */
package com.tallatix.android.common.http.api;

import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.BookInfoData;
import com.tallatix.android.model.json.result.CommentAddData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface BookInfoApi {

    //书籍一级界面
    @GET("/ci/book/info")
    Call<RetrofitResult<BookInfoData>> fetchBookInfo(
            @Query("bookId") String bookId,
            @Query("type") int type,
            @Query("page") int page,
            @Query("dadian") String dadian
    );


    /**
     * Although this adds content, it is a GET, so the comment text travels URL-encoded in the
     * query string.
     */
    @GET("/ci/book/comment/addOrReplyComment")
    Call<RetrofitResult<CommentAddData>> addComment(
            @Query("bookId") String bookId,
            @Query("content") String content,
            @Query("type") int type
    );

    //点赞评论。
    @GET("/ci/comment/like/zan")
    Call<RetrofitResult<Object>> likeComment(
            @Query("id") String id,
            @Query("type") int type,
            @Query("operate") int operate
    );
}
