package com.tallatix.android.common.http.api;

import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.BookInfoData;
import com.tallatix.android.model.json.result.CommentAddData;

import h.b_2;
import h.b.f_2;
import h.b.t;

public interface BookInfoApi {

    //书籍一级界面
    @f_2(a = "/ci/book/info")
    b_2<RetrofitResult<BookInfoData>> fetchBookInfo(
            @t(a = "bookId") String bookId,
            @t(a = "type") int type,
            @t(a = "page") int page,
            @t(a = "dadian") String dadian
    );


    /**
     * Adding a comment is a GET request, with the content sent as a query parameter.
     */
    @f_2(a = "/ci/book/comment/addOrReplyComment")
    b_2<RetrofitResult<CommentAddData>> addComment(
            @t(a = "bookId") String bookId,
            @t(a = "content") String content,
            @t(a = "type") int type
    );

    //点赞评论。
    @f_2(a = "/ci/comment/like/zan")
    b_2<RetrofitResult<Object>> likeComment(
            @t(a = "id") String id,
            @t(a = "type") int type,
            @t(a = "operate") int operate
    );
}
