/*
 * Groups the red-packet data for the reading screen: a list of ReadChapterRedPaperInfo entries,
 * each with a chapter number and a validity window, and a RedPaperBitmapModel for the packet
 * image.
 */
package com.tallatix.android.model.json;

import com.tallatix.android.common.database.ormlite.table.RedPaperBitmapModel;

import java.util.List;

/**
 * 阅读界面红包信息对象
 */
public class ChapterRedPaperInfo {

    private List<ReadChapterRedPaperInfo> chapterList; // 章节列表
    private RedPaperBitmapModel chapterImg; // 红包图片信息

    public List<ReadChapterRedPaperInfo> getChapterList() {
        return chapterList;
    }

    public void setChapterList(List<ReadChapterRedPaperInfo> chapterList) {
        this.chapterList = chapterList;
    }

    public RedPaperBitmapModel getChapterImg() {
        return chapterImg;
    }

    public void setChapterImg(RedPaperBitmapModel chapterImg) {
        this.chapterImg = chapterImg;
    }
}
