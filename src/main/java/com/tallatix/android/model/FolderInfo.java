/*
 * A folder's id, name and owner username held as plain fields; the three-argument constructor
 * reuses the two-argument one, and the no-arg one leaves id 0 and both strings null.
 */
package com.tallatix.android.model;

/**
 * 书架文件夹（t_folder表的一行）
 */
public class FolderInfo {

    private int folderId;

    private String folderName;

    private String username;

    public FolderInfo() {
    }

    public FolderInfo(int folderId, String folderName) {
        this.folderId = folderId;
        this.folderName = folderName;
    }

    public FolderInfo(int folderId, String folderName, String username) {
        this(folderId, folderName);
        this.username = username;
    }

    public int getFolderId() {
        return folderId;
    }

    public void setFolderId(int folderId) {
        this.folderId = folderId;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    /**
     * The accessors are named UserName while the field is username; both mean the same value.
     */
    public String getUserName() {
        return username;
    }

    public void setUserName(String username) {
        this.username = username;
    }
}
