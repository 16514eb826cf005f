/*
 * Holds everything known about one chapter: ids, number and name, offsets, URLs, size, pricing and
 * account strings, and several int flags. Instances come from the no-arg constructor plus setters,
 * from the four-argument position constructor, from getBookCover, or as copies via the copy
 * constructor and cloneChapterinfo. getKey turns number and type into a lookup string, so two
 * instances with the same number and type share a key even when other fields differ.
 */
package com.tallatix.android.model;

public class ChapterInfo {
    /**
     * Every field is a primitive, a String or an Integer, all immutable, so a field-by-field copy
     * yields an instance whose changes never reach the source.
     */
    private String bookId;
    private String chapterId;
    private int chapterNum;
    private String chapterName;
    private int chapterOffset;
    private int chapterAbsoluteOffset;
    private String chapterUrl;
    private long freeEndTime;
    private int isFree;
    private String resourceUrl;
    private int resourceType;
    private String md5;
    private int chapterType;
    private int size;
    private boolean delete;
    private String price;
    private String costprice;
    private String accountTadou;
    private String accountTaquan;
    private int needRecharge;
    private int canBorrowed;
    private int showVipFlag;
    private int isLastChapter;
    /**
     * Boxed unlike the other int flags, so it can be null, and getUserStatus returns that null as
     * is; unboxing it into an int would throw.
     */
    private Integer userStatus;
    private int isOnlyWhole;
    private int wholePrice;
    private int onlyWholePrice;
    private int vipPrice;
    private int isShowFreePeriodDialog;

    /**
     * Leaves all fields at defaults: numbers 0, strings and userStatus null, delete false.
     */
    public ChapterInfo() {
    }

    public ChapterInfo(ChapterInfo info) {
        // Copies all 29 fields one by one; a field added to the class but not listed here silently
        // gets its default in every copy, and passing null throws NullPointerException at the
        // first read.
        bookId = info.bookId;
        chapterId = info.chapterId;
        chapterNum = info.chapterNum;
        chapterName = info.chapterName;
        chapterOffset = info.chapterOffset;
        chapterAbsoluteOffset = info.chapterAbsoluteOffset;
        chapterUrl = info.chapterUrl;
        freeEndTime = info.freeEndTime;
        isFree = info.isFree;
        resourceUrl = info.resourceUrl;
        resourceType = info.resourceType;
        md5 = info.md5;
        chapterType = info.chapterType;
        size = info.size;
        delete = info.delete;
        price = info.price;
        costprice = info.costprice;
        accountTadou = info.accountTadou;
        accountTaquan = info.accountTaquan;
        needRecharge = info.needRecharge;
        canBorrowed = info.canBorrowed;
        showVipFlag = info.showVipFlag;
        isLastChapter = info.isLastChapter;
        userStatus = info.userStatus;
        isOnlyWhole = info.isOnlyWhole;
        wholePrice = info.wholePrice;
        onlyWholePrice = info.onlyWholePrice;
        vipPrice = info.vipPrice;
        isShowFreePeriodDialog = info.isShowFreePeriodDialog;
    }

    /**
     * A position in a chapter: end is the chapter's size.
     */
    public ChapterInfo(String bookId, String url, int chapterOffset, int end) {
        // Only these four fields are set; chapterNum and chapterType stay 0, so such an instance's
        // key is "0_0".
        this.bookId = bookId;
        this.chapterUrl = url;
        this.chapterOffset = chapterOffset;
        this.size = end;
    }

    /**
     * 封面（文件头）：章节号0，类型1
     */
    public static ChapterInfo getBookCover() {
        // Example: getKey on the cover gives "0_1", distinct from "0_0" of a chapter 0 with type
        // 0, so both can sit side by side under different keys.
        ChapterInfo cover = new ChapterInfo();
        cover.setChapterNum(0);
        cover.setChapterType(1);
        return cover;
    }

    public ChapterInfo cloneChapterinfo() {
        // Same result as calling the copy constructor on this instance.
        return new ChapterInfo(this);
    }

    /**
     * Key of the chapter in the reader's page buffer: number and type.
     */
    public String getKey() {
        // Example: chapterNum 12 with chapterType 0 gives "12_0"; the underscore keeps number 1
        // with type 12 ("1_12") apart from number 11 with type 2 ("11_2").
        return chapterNum + "_" + chapterType;
    }

    /**
     * Accessor names use ID while the field is bookId; both refer to the same value.
     */
    public String getBookID() {
        return bookId;
    }

    public void setBookID(String bookId) {
        this.bookId = bookId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public int getChapterNum() {
        return chapterNum;
    }

    public void setChapterNum(int chapterNum) {
        this.chapterNum = chapterNum;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public int getChapterOffset() {
        return chapterOffset;
    }

    public void setChapterOffset(int chapterOffset) {
        this.chapterOffset = chapterOffset;
    }

    /**
     * Reads and writes chapterAbsoluteOffset, which is separate from chapterOffset; the copy
     * constructor carries both.
     */
    public int getBookOffset() {
        return chapterAbsoluteOffset;
    }

    public void setBookOffset(int chapterAbsoluteOffset) {
        this.chapterAbsoluteOffset = chapterAbsoluteOffset;
    }

    public String getChapterUrl() {
        return chapterUrl;
    }

    public void setChapterUrl(String chapterUrl) {
        this.chapterUrl = chapterUrl;
    }

    public long getFreeEndTime() {
        return freeEndTime;
    }

    public void setFreeEndTime(long freeEndTime) {
        this.freeEndTime = freeEndTime;
    }

    public int getIsFree() {
        return isFree;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public int getResourceType() {
        return resourceType;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public int getChapterType() {
        return chapterType;
    }

    public void setChapterType(int chapterType) {
        this.chapterType = chapterType;
    }

    /**
     * For instances from the four-argument constructor this returns the end value passed in.
     */
    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    /**
     * price, costprice and both account values are Strings here while wholePrice, onlyWholePrice
     * and vipPrice are ints, so callers must parse the former before arithmetic.
     */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCostprice() {
        return costprice;
    }

    public void setCostprice(String costprice) {
        this.costprice = costprice;
    }

    public String getAccountTadou() {
        return accountTadou;
    }

    public void setAccountTadou(String accountTadou) {
        this.accountTadou = accountTadou;
    }

    public String getAccountTaquan() {
        return accountTaquan;
    }

    public void setAccountTaquan(String accountTaquan) {
        this.accountTaquan = accountTaquan;
    }

    public int getNeedRecharge() {
        return needRecharge;
    }

    public void setNeedRecharge(int needRecharge) {
        this.needRecharge = needRecharge;
    }

    public int getCanBorrowed() {
        return canBorrowed;
    }

    public void setCanBorrowed(int canBorrowed) {
        this.canBorrowed = canBorrowed;
    }

    public int getShowVipFlag() {
        return showVipFlag;
    }

    public void setShowVipFlag(int showVipFlag) {
        this.showVipFlag = showVipFlag;
    }

    public int getIsLastChapter() {
        return isLastChapter;
    }

    public void setIsLastChapter(int isLastChapter) {
        this.isLastChapter = isLastChapter;
    }

    public Integer getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(Integer userStatus) {
        this.userStatus = userStatus;
    }

    public int getIsOnlyWhole() {
        return isOnlyWhole;
    }

    public void setIsOnlyWhole(int isOnlyWhole) {
        this.isOnlyWhole = isOnlyWhole;
    }

    public int getWholePrice() {
        return wholePrice;
    }

    public void setWholePrice(int wholePrice) {
        this.wholePrice = wholePrice;
    }

    public int getOnlyWholePrice() {
        return onlyWholePrice;
    }

    public void setOnlyWholePrice(int onlyWholePrice) {
        this.onlyWholePrice = onlyWholePrice;
    }

    public int getVipPrice() {
        return vipPrice;
    }

    public void setVipPrice(int vipPrice) {
        this.vipPrice = vipPrice;
    }

    /**
     * Like the other is-prefixed int flags, this is an int, not a boolean, and
     * getIsShowFreePeriodDialog returns the raw number.
     */
    public int getIsShowFreePeriodDialog() {
        return isShowFreePeriodDialog;
    }

    public void setIsShowFreePeriodDialog(int isShowFreePeriodDialog) {
        this.isShowFreePeriodDialog = isShowFreePeriodDialog;
    }
}
