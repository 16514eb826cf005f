/*
 * Holds one file path, given at construction and replaceable later through setFilePath; nothing
 * checks that it exists.
 */
package com.tallatix.android.model;

public class EpubFileModel {
    private String filePath;

    public EpubFileModel(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
