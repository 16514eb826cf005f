/*
 * Serializable record for one file or folder found on storage: name, path, sort key, size,
 * extension type, directory flag and a selected flag. Equality depends on the path alone, so list
 * contains and remove calls match two entries with the same path whatever their other fields hold.
 */
package com.tallatix.android.view.bookshelf.fileExplore;

import java.io.Serializable;

/**
 * 放在SDCard中的文件的相关信息
 * */
public class FileInfo implements Serializable
{

    /**
     * The adapter sets this flag for files already on the shelf, and the click listener ignores
     * taps on entries that have it.
     */
    private boolean selected = false;
    /**
     * The fixed serial version keeps serialized instances readable as long as the fields stay the
     * same.
     */
    private static final long serialVersionUID = 4591698646088400729L;
    private String fileName;
    /**
     * FileInfoComparator orders entries by this key and calls toUpperCase on it, so it must be
     * non-null before sorting.
     */
    private String sortName;
    private String filePath;
    private boolean directory;
    /**
     * For files the adapter shows this value with a kb suffix; for folders it holds an item count
     * shown as an int; a negative value hides the row.
     */
    private float fileSize;
    /**
     * Holds the extension with its leading dot: the adapter compares it with ".txt" and ".epub"
     * and drops the first character before showing it, so ".epub" shows as EPUB.
     */
    private String fileType;

    public boolean isSelected()
    {
        return selected;
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    public String getFileName()
    {
        return fileName;
    }

    public void setFileName(String fileName)
    {
        this.fileName = fileName;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj != null && obj instanceof FileInfo)
        {
            FileInfo fileInfo = (FileInfo) obj;
            // Two entries with paths "/a/b.txt" are equal even if their names or sizes differ.
            return getFilePath().equals(fileInfo.getFilePath());
        }
        else
        {
            return false;
        }
    }

    public String getFilePath()
    {
        return filePath;
    }

    @Override
    public String toString()
    {
        return "FileInfo [filePath=" + filePath +  "]";
    }

    public void setFilePath(String filePath)
    {
        this.filePath = filePath;
    }

    public String getFileType()
    {
        return fileType;
    }

    public void setFileType(String fileType)
    {
        this.fileType = fileType;
    }

    public boolean isDirectory()
    {
        return directory;
    }

    public void setDirectory(boolean dir)
    {
        this.directory = dir;
    }

    public float getFileSize()
    {
        return fileSize;
    }

    public void setFileSize(float fileSize)
    {
        this.fileSize = fileSize;
    }

    public String getSortName()
    {
        return sortName;
    }

    public void setSortName(String sortName)
    {
        this.sortName = sortName;
    }

}
