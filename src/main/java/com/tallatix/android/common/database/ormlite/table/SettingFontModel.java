/*
 * Maps a selectable reader font to an ORMLite table: its id, name, download URL, local path, file
 * length, preview image, charge state and a task id. getUrl and getImage turn relative addresses
 * into full ones by prefixing the media address and writing the result back into the field. isFree
 * reduces the five charge states to a yes/no answer, and getHashFontName builds a name from the
 * hash of the font name plus the id. price and sale carry no annotation, so they live only in
 * memory and read as 0 on a model loaded from the table.
 */
package com.tallatix.android.common.database.ormlite.table;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.tallatix.android.common.util.StringUtils;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.common.util.FileUtil;

/**
 * 设置字体
 */

@DatabaseTable(tableName = "table_setting_font")
public class SettingFontModel {

    public static final String DEFAULT_FONT = "default";
    public static final int DEFAULT_FONT_ID = -1;
    public static final String ID = "id";
    public static final String NAME = "name";
    public static final String URL = "url";
    public static final String PATH = "path";
    public static final String FILE_LENGTH = "fileLength";
    public static final String IMAGE = "image";
    public static final String IS_CHARGED = "isCharged";
    /**
     * Separator placed between the name hash and the id in getHashFontName.
     */
    public static final String GAP_LINE = "#";
    public static final String TASK_ID = "taskId";

    //是否免费
    public static final int STATE_PAYED = 0;//已付费
    public static final int STATE_FREE = 1;//免费可使用
    public static final int STATE_FREE_FOR_LIMIT = 2;//限时免费
    public static final int STATE_SALE = 3;//打折
    public static final int STATE_CHARGE = 4;//待付费

    @DatabaseField(columnName = TASK_ID)
    private int taskId;

    /**
     * The primary key has no generatedId, so the caller must supply the id through setFontId
     * before saving.
     */
    @DatabaseField(id = true, columnName = ID)
    private int id;

    @DatabaseField(columnName = NAME)
    private String name;

    @DatabaseField(columnName = URL)
    private String fileUrl;

    @DatabaseField(columnName = PATH)
    private String path;

    @DatabaseField(columnName = FILE_LENGTH)
    private int fileLength;

    @DatabaseField(columnName = IMAGE)
    private String image;

    @DatabaseField(columnName = IS_CHARGED)
    private int isCharged;

    private int price;

    private int sale;

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public int getFontId() {
        return id;
    }

    public void setFontId(int fontId) {
        this.id = fontId;
    }

    public String getName() {
        return name;
    }

    /**
     * 返回font的name 和 id 组合成的名字
     */
    public String getHashFontName() {
        // For id 7 the result is the name's hash, then "#", then "7". Two fonts with the same name
        // still differ by the id suffix.
        return StringUtils.hashCode(this.name) + GAP_LINE + this.id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        // A value that isHttpOrFileUrl rejects is treated as relative and gets the media address
        // prefixed. The prefixed value replaces the field, so later calls return it and a later
        // save would store it.
        if (!ToolUtils.isHttpOrFileUrl(fileUrl))
            fileUrl = ToolUtils.getMediaAddress() + fileUrl;
        return fileUrl;
    }

    public void setUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getFileLength() {
        return fileLength;
    }

    public String getFileLengthString() {
        // Turning the raw length into display text is left to FileUtil.formatFileSize.
        return FileUtil.formatFileSize(fileLength);
    }

    public void setFileLength(int fileLength) {
        this.fileLength = fileLength;
    }

    public String getImage() {
        // Applies the same rewrite as getUrl to the preview image address.
        if (!ToolUtils.isHttpOrFileUrl(image))
            image = ToolUtils.getMediaAddress() + image;
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getIsCharged() {
        return isCharged;
    }

    public void setIsCharged(int isCharged) {
        this.isCharged = isCharged;
    }

    public boolean isFree() {
        // STATE_PAYED, STATE_FREE and STATE_FREE_FOR_LIMIT (0 to 2) count as usable without
        // paying. STATE_SALE, STATE_CHARGE and any other value give false. A new model has
        // isCharged 0, so it counts as free.
        if (isCharged == STATE_PAYED || isCharged == STATE_FREE
                || isCharged == STATE_FREE_FOR_LIMIT)
            return true;
        else
            return false;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getSale() {
        return sale;
    }

    public void setSale(int sale) {
        this.sale = sale;
    }
}
