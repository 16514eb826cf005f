/*
 * Maps one pop-up promotion message to an ORMLite table. Each row holds both the display settings
 * (style, picture, target URL, position, condition, show count and date range) and local
 * bookkeeping (insert date, times shown and last show date). Rows are keyed by uniqueId, which is
 * built from the user name, the message id and the show position, so the same message gets a
 * separate row for each user and each position. Callers set id and showPosition first, then call
 * createUniqueId before saving. addLocalShownTimes and the local date setters change only the
 * in-memory object until it is written back through a DAO.
 */
package com.tallatix.android.common.database.ormlite.table;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 消息推送
 * 写入到 DB 中的 Model
 */
@DatabaseTable(tableName = "table_pop_message")
public class PopMessageModel {

    public static final String UNIQUE_ID = "unique_id";//数据库唯一id，用于区分 用户 & 不同展示位置(书城,书架)
    public static final String MESSAGE_ID = "message_id";
    public static final String SHOW_STYLE = "show_style";
    public static final String PICTURE_URL = "picture_url";
    public static final String FOLLOW_UP_OPERATION = "follow_up_operation";
    public static final String OPEN_URL = "open_url";
    public static final String SHOW_POSITION = "show_position";
    public static final String SHOW_CONDITION = "show_condition";
    public static final String SHOW_TIMES = "show_times";
    public static final String LONG_START_DATE = "long_start_date";
    public static final String LONG_END_DATE = "long_end_date";
    public static final String LONG_CREATE_DATE = "long_create_date";
    public static final String LONG_UPDATE_DATE = "long_update_date";
    public static final String USER_NAME = "user_name";
    public static final String LOCAL_INSERT_DATE = "local_insert_date";
    public static final String LOCAL_SHOWN_TIMES = "local_shown_times";
    public static final String LOCAL_LATEST_SHOW_DATE = "local_latest_show_date";   //最后一次展示时间


    /**
     * 弹窗的展示位置：书城  or  书架
     */
    public static final int POSITION_BOOK_READER = 0; //书架
    /**
     * Position values are stored in showPosition and folded into the unique id; 0 is also what an
     * unset int field holds.
     */
    public static final int POSITION_HOME_PAGE = 1; //书城

    /**
     * 弹窗的类型 （大、小）
     */
    public static final int STYLE_LARGE = 0;    //大
    /**
     * Style values go in showStyle; a style that was never set reads as STYLE_LARGE because the
     * field defaults to 0.
     */
    public static final int STYLE_SMALL = 1;    //小

    /**
     * 展示条件：每天展示，还是有效期内展示
     */
    public static final int SHOW_TYPE_EVERY_DAY = 0;    //每天展示
    /**
     * Condition values go in showCondition and are tested by isShowEveryDay.
     */
    public static final int SHOW_TYPE_WITHIN_VALIDITY = 1;  //有效期内展示





    /**
     * This is the primary key and a NOT NULL column. Only createUniqueId sets it, so that call has
     * to happen before the object is inserted.
     */
    @DatabaseField(canBeNull = false, columnName = UNIQUE_ID, id = true)
    private String uniqueId;

    @DatabaseField(columnName = USER_NAME)
    private String userName;

    /**
     * Message id stored under message_id. It is not the key, because one message can have several
     * rows, one per user and position.
     */
    @DatabaseField(columnName = MESSAGE_ID)
    private int id;

    @DatabaseField(columnName = SHOW_STYLE)
    private int showStyle;

    @DatabaseField(columnName = PICTURE_URL)
    private String pictureUrl;

    @DatabaseField(columnName = FOLLOW_UP_OPERATION)
    private int followUpOperation;

    @DatabaseField(columnName = OPEN_URL)
    private String openUrl;

    @DatabaseField(columnName = SHOW_POSITION)
    private int showPosition;

    @DatabaseField(columnName = SHOW_CONDITION)
    private int showCondition;

    @DatabaseField(columnName = SHOW_TIMES)
    private int showTimes;

    @DatabaseField(columnName = LONG_START_DATE)
    private long longStartDate;

    @DatabaseField(columnName = LONG_END_DATE)
    private long longEndDate;

    @DatabaseField(columnName = LONG_CREATE_DATE)
    private long longCreateDate;

    @DatabaseField(columnName = LONG_UPDATE_DATE)
    private long longUpdateDate;

    /**
     * Local display counter, changed by addLocalShownTimes or setLocalShownTimes and kept separate
     * from showTimes.
     */
    @DatabaseField(columnName = LOCAL_SHOWN_TIMES)
    private int localShownTimes;

    @DatabaseField(columnName = LOCAL_INSERT_DATE)
    private long localInsertDate;

    @DatabaseField(columnName = LOCAL_LATEST_SHOW_DATE)
    private long localLatestShowDate;



    public String getUniqueId() {
        return uniqueId;
    }

    public String getUserName() {
        return userName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getShowStyle() {
        return showStyle;
    }

    public void setShowStyle(int showStyle) {
        this.showStyle = showStyle;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public int getFollowUpOperation() {
        return followUpOperation;
    }

    public void setFollowUpOperation(int followUpOperation) {
        this.followUpOperation = followUpOperation;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    public void setOpenUrl(String openUrl) {
        this.openUrl = openUrl;
    }

    public int getShowPosition() {
        return showPosition;
    }

    public void setShowPosition(int showPosition) {
        this.showPosition = showPosition;
    }

    public int getShowCondition() {
        return showCondition;
    }

    /**
     * True only when showCondition is SHOW_TYPE_EVERY_DAY (0). SHOW_TYPE_WITHIN_VALIDITY or any
     * other value gives false, and a model whose condition was never set counts as every-day.
     */
    public boolean isShowEveryDay() {
        return showCondition == SHOW_TYPE_EVERY_DAY;
    }

    public void setShowCondition(int showCondition) {
        this.showCondition = showCondition;
    }

    public int getShowTimes() {
        return showTimes;
    }

    public void setShowTimes(int showTimes) {
        this.showTimes = showTimes;
    }

    public long getLongStartDate() {
        return longStartDate;
    }

    public void setLongStartDate(long longStartDate) {
        this.longStartDate = longStartDate;
    }

    public long getLongEndDate() {
        return longEndDate;
    }

    public void setLongEndDate(long longEndDate) {
        this.longEndDate = longEndDate;
    }

    public long getLongCreateDate() {
        return longCreateDate;
    }

    public void setLongCreateDate(long longCreateDate) {
        this.longCreateDate = longCreateDate;
    }

    public long getLongUpdateDate() {
        return longUpdateDate;
    }

    public void setLongUpdateDate(long longUpdateDate) {
        this.longUpdateDate = longUpdateDate;
    }



    /**
     * 通过 userName & id & showPosition 来生成唯一id
     */
    public void createUniqueId(String userName) {
        // The user name is kept in its own column as well as inside the key.
        this.userName = userName;
        // Reads id and showPosition as they are now, so set both first; changing either later does
        // not update the key. For example, user "u1", id 42 and POSITION_HOME_PAGE give "u1_42_1".
        // A null user name yields "null_42_1" through string concatenation.
        this.uniqueId = userName + "_" + this.id + "_" + this.showPosition;
    }

    public String getUniqueId(String userName) {
        // Uses the same key formula as createUniqueId but sets no field, so it can build a lookup
        // key for any user name without changing this object.
        return userName + "_" + this.id + "_" + this.showPosition;
    }

    public int getLocalShownTimes() {
        return localShownTimes;
    }

    public void setLocalShownTimes(int localShownTimes) {
        this.localShownTimes = localShownTimes;
    }

    public void addLocalShownTimes() {
        // Increments only the in-memory counter; the stored row keeps its old count until the
        // object is saved again.
        this.localShownTimes = this.localShownTimes + 1;
    }

    public long getLocalInsertDate() {
        return localInsertDate;
    }

    public void setLocalInsertDate(long localInsertDate) {
        this.localInsertDate = localInsertDate;
    }

    public long getLocalLatestShowDate() {
        return localLatestShowDate;
    }

    public void setLocalLatestShowDate(long localLatestShowDate) {
        this.localLatestShowDate = localLatestShowDate;
    }

    @Override
    public String toString() {
        // Lists most fields for logging; userName and localLatestShowDate are not included.
        return "PopMessageModel{" +
                "uniqueId='" + uniqueId + '\'' +
                ", id=" + id +
                ", showStyle=" + showStyle +
                ", pictureUrl='" + pictureUrl + '\'' +
                ", followUpOperation=" + followUpOperation +
                ", openUrl='" + openUrl + '\'' +
                ", showPosition='" + showPosition + '\'' +
                ", showCondition=" + showCondition +
                ", showTimes=" + showTimes +
                ", longStartDate=" + longStartDate +
                ", longEndDate=" + longEndDate +
                ", longCreateDate=" + longCreateDate +
                ", longUpdateDate=" + longUpdateDate +
                ", localShownTimes=" + localShownTimes +
                ", localInsertDate=" + localInsertDate +
                '}';
    }
}
