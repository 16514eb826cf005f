/*
 * One chapter entry with its number, id, name and an int status.
 */
package com.tallatix.android.model.json.result;

public class DirectoryResultInfo {
    /**
     * chapterNum is an Integer and can be null, so unboxing it throws when absent, while status is
     * an int that reads 0 when missing.
     */
    private Integer chapterNum;
    private String chapterId;
    private String chapterName;
    private int status;

    public Integer getChapterNum() {
        return chapterNum;
    }

    public void setChapterNum(Integer chapterNum) {
        this.chapterNum = chapterNum;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
