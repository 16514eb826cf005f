package com.tallatix.android.common.http.api;

import com.tallatix.android.common.database.ormlite.table.RedPaperBitmapModel;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.ChapterRedPaperInfo;
import com.tallatix.android.model.json.ReadRedPaperGet;
import com.tallatix.android.model.json.ReadRedPaperPull;

/**
 * Retrofit service for red packet requests; each call returns a call object that is not sent until
 * executed or enqueued.
 */
public interface RedPaperApi {

    @h.b.f_2(a = "/ci/red/packet/backpic")
    h.b_2<RetrofitResult<RedPaperBitmapModel>> getBackPic();

    //章节红包列表
    @h.b.f_2(a = "/ci/chapter/red/bag/list")
    h.b_2<RetrofitResult<ChapterRedPaperInfo>> getChapterRedBags(@h.b.t(a = "bookId") String bookId);

    @h.b.f_2(a = "/ci/chapter/red/bag/info")
    h.b_2<RetrofitResult<ReadRedPaperGet>> getChapterRedBagInfo(@h.b.t(a = "bookId") String bookId, @h.b.t(a = "chapterNum") int chapterNum);

    /**
     * Form-encoded POST, so the packet id travels in the request body under the field name
     * "packetid".
     */
    @h.b.e_2
    @h.b.o(a = "/ci/red/packet/pull")
    h.b_2<RetrofitResult<ReadRedPaperPull>> pullRedPaper(@h.b.c_2(a = "packetid") long packetId);

    //阅读中获取红包
    @h.b.f_2(a = "/ci/red/packet/get")
    h.b_2<RetrofitResult<ReadRedPaperGet>> getRedPacket();

    /**
     * Unlike pullRedPaper, this sends the packet id as a query parameter on a GET.
     */
    @h.b.f_2(a = "/ci/chapter/red/bag/draw")
    h.b_2<RetrofitResult<ReadRedPaperPull>> drawChapterRedBag(@h.b.t(a = "packetid") long packetId);
}
