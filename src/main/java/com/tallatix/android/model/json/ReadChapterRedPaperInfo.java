/*
 * Marks one chapter as carrying a red packet and holds the time window in which it counts.
 * creatByNum builds entries, and isValid checks that window against the current clock.
 */
package com.tallatix.android.model.json;

/**
 * 设置章节红包数据对象
 */
public class ReadChapterRedPaperInfo {

    private int chapterNum; // 红包章节
    private long startTime;  // 红包有效时间开始时间
    private long endTime; // 红包有效时间结束时间

    // 判断当前时间是否在红包有效时间内
    public boolean isValid(){
        // Both bounds are strict and the clock is read separately for each comparison. With both
        // times left at 0, 0 < now holds but 0 > now fails, so an entry whose times were never set
        // is never valid.
        if (startTime < System.currentTimeMillis() && endTime > System.currentTimeMillis()){
            return  true;
        }
        return false;
    }


    public int getChapterNum() {
        return chapterNum;
    }

    public void setChapterNum(int chapterNum) {
        this.chapterNum = chapterNum;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    // 工厂方法用来创建红包数据模型
    public static ReadChapterRedPaperInfo creatByNum(int num,boolean isServer){
        ReadChapterRedPaperInfo readChapterRedPaperInfo = new ReadChapterRedPaperInfo();
        readChapterRedPaperInfo.setChapterNum(num);
        // Only server entries get a window, from one millisecond before now to 2 * 60 * 1000 =
        // 120000 ms after it, so isValid returns true for about two minutes; other entries keep
        // both times at 0.
        if (isServer){
            readChapterRedPaperInfo.setStartTime(System.currentTimeMillis() - 1);
            readChapterRedPaperInfo.setEndTime(System.currentTimeMillis() + 2 * 60 * 1000);
        }
        return readChapterRedPaperInfo;
    }
}
