/*
 * Retrofit service for red packets: the background picture, a book's chapter red bags and
 * per-chapter info, and claiming packets. There are two claim routes, pullRedPaper as a form POST
 * and drawChapterRedBag as a GET query, both sending packetid and returning ReadRedPaperPull.
 */
package com.tallatix.android.common.http.api;

import com.tallatix.android.common.database.ormlite.table.RedPaperBitmapModel;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.ChapterRedPaperInfo;
import com.tallatix.android.model.json.ReadRedPaperGet;
import com.tallatix.android.model.json.ReadRedPaperPull;

public interface RedPaperApi {

    /**
     * The background picture data is parsed straight into the RedPaperBitmapModel table class.
     */
    @retrofit2.http.GET("/ci/red/packet/backpic")
    retrofit2.Call<RetrofitResult<RedPaperBitmapModel>> getBackPic();

    //章节红包列表
    @retrofit2.http.GET("/ci/chapter/red/bag/list")
    retrofit2.Call<RetrofitResult<ChapterRedPaperInfo>> getChapterRedBags(@retrofit2.http.Query("bookId") String bookId);

    /**
     * Returns the same ReadRedPaperGet type as getRedPacket, but for one chapter of the given
     * book.
     */
    @retrofit2.http.GET("/ci/chapter/red/bag/info")
    retrofit2.Call<RetrofitResult<ReadRedPaperGet>> getChapterRedBagInfo(@retrofit2.http.Query("bookId") String bookId, @retrofit2.http.Query("chapterNum") int chapterNum);

    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("/ci/red/packet/pull")
    retrofit2.Call<RetrofitResult<ReadRedPaperPull>> pullRedPaper(@retrofit2.http.Field("packetid") long packetId);

    //阅读中获取红包
    @retrofit2.http.GET("/ci/red/packet/get")
    retrofit2.Call<RetrofitResult<ReadRedPaperGet>> getRedPacket();

    @retrofit2.http.GET("/ci/chapter/red/bag/draw")
    retrofit2.Call<RetrofitResult<ReadRedPaperPull>> drawChapterRedBag(@retrofit2.http.Query("packetid") long packetId);
}
