/*
 * Holds the chapter fields that scroll mode uses and carries them across a Parcel. Built from a
 * ChapterInfo, it copies the type, size and all purchase facts; built from an id, number and name,
 * it has only those, and every other field is left 0 or null. The Parcel constructor and
 * writeToParcel handle the same fields in the same order.
 */
package com.tallatix.android.view.reader.view.animation.upanddown;

import android.os.Parcel;
import android.os.Parcelable;

import com.tallatix.android.model.ChapterInfo;

/**
 * A chapter as scroll mode lays it out: a server chapter by its number, or an 8 KB block of a
 * local file by its index (index, chapterIndex and chapterNum are the same number), with its type
 * (0 text, 2 to be bought, 3 not loaded) and the purchase facts of the chapter's locked page.
 */
public class Chapter implements Parcelable {
    /**
     * Both constructors that take arguments set these three fields to the same number.
     */
    int index;
    int chapterIndex;
    int chapterNum;
    String chapterId;
    String chapterName;
    int type;
    /**
     * Copied from ChapterInfo.getSize; the number-only constructor leaves it 0.
     */
    int size;
    /**
     * No constructor argument sets contentLength, fileName or loginState; they stay 0 or null
     * unless code in this package sets them or a Parcel carries them.
     */
    int contentLength;
    String fileName;
    /**
     * An Integer so it can be null; it is written with writeValue, so null survives the Parcel.
     */
    Integer loginState;
    private String price;
    private String costprice;
    private String accountTadou;
    private String accountTaquan;
    private int needRecharge;
    private int canBorrowed;
    private int isShowFreePeriodDialog;
    private int showVipFlag;
    private int isLastChapter;
    /**
     * Like loginState, it may be null and is parcelled with writeValue and readValue.
     */
    private Integer userStatus;
    private int isOnlyWhole;
    private int wholePrice;
    private int vipPrice;

    /**
     * Android rebuilds a Chapter from a Parcel through this field; newArray only creates an empty
     * array of the given size.
     */
    public static final Creator<Chapter> CREATOR = new Creator<Chapter>() {
        @Override
        public Chapter createFromParcel(Parcel in) {
            return new Chapter(in);
        }

        @Override
        public Chapter[] newArray(int size) {
            return new Chapter[size];
        }
    };

    public Chapter(String chapterId, int index, String chapterName) {
        this.chapterId = chapterId;
        this.index = index;
        this.chapterIndex = index;
        this.chapterNum = index;
        this.chapterName = chapterName;
    }

    public Chapter(ChapterInfo info) {
        // The ChapterInfo's chapterNum becomes index, chapterIndex and chapterNum alike.
        this(info.getChapterId(), info.getChapterNum(), info.getChapterName());
        type = info.getChapterType();
        size = info.getSize();
        price = info.getPrice();
        costprice = info.getCostprice();
        accountTadou = info.getAccountTadou();
        accountTaquan = info.getAccountTaquan();
        needRecharge = info.getNeedRecharge();
        canBorrowed = info.getCanBorrowed();
        isShowFreePeriodDialog = info.getIsShowFreePeriodDialog();
        showVipFlag = info.getShowVipFlag();
        isLastChapter = info.getIsLastChapter();
        userStatus = info.getUserStatus();
        isOnlyWhole = info.getIsOnlyWhole();
        wholePrice = info.getWholePrice();
        vipPrice = info.getVipPrice();
    }

    /**
     * Reads must follow the order of writeToParcel field for field; adding a field to one side
     * without the other shifts every later read.
     */
    Chapter(Parcel in) {
        index = in.readInt();
        chapterIndex = in.readInt();
        chapterNum = in.readInt();
        chapterId = in.readString();
        chapterName = in.readString();
        type = in.readInt();
        size = in.readInt();
        contentLength = in.readInt();
        fileName = in.readString();
        // readValue is given a class loader for the value it reads back, and a written null comes
        // back as null.
        loginState = (Integer) in.readValue(Integer.class.getClassLoader());
        price = in.readString();
        costprice = in.readString();
        accountTadou = in.readString();
        accountTaquan = in.readString();
        needRecharge = in.readInt();
        canBorrowed = in.readInt();
        isShowFreePeriodDialog = in.readInt();
        showVipFlag = in.readInt();
        isLastChapter = in.readInt();
        userStatus = (Integer) in.readValue(Integer.class.getClassLoader());
        isOnlyWhole = in.readInt();
        wholePrice = in.readInt();
        vipPrice = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
        dest.writeInt(chapterIndex);
        dest.writeInt(chapterNum);
        dest.writeString(chapterId);
        dest.writeString(chapterName);
        dest.writeInt(type);
        dest.writeInt(size);
        dest.writeInt(contentLength);
        dest.writeString(fileName);
        dest.writeValue(loginState);
        dest.writeString(price);
        dest.writeString(costprice);
        dest.writeString(accountTadou);
        dest.writeString(accountTaquan);
        dest.writeInt(needRecharge);
        dest.writeInt(canBorrowed);
        dest.writeInt(isShowFreePeriodDialog);
        dest.writeInt(showVipFlag);
        dest.writeInt(isLastChapter);
        dest.writeValue(userStatus);
        dest.writeInt(isOnlyWhole);
        dest.writeInt(wholePrice);
        dest.writeInt(vipPrice);
    }

    @Override
    public int describeContents() {
        // No file descriptors are parcelled, so no content flags are set.
        return 0;
    }

    public int getIndex() {
        return index;
    }

    public int getChapterIndex() {
        return chapterIndex;
    }

    public int getChapterNum() {
        return chapterNum;
    }

    public String getChapterId() {
        return chapterId;
    }

    /** The title line of the chapter: its name, or the file's name for a block of a local book. */
    public String getTitle() {
        // A chapter named "Prologue" shows that name; an empty or null name falls back to
        // fileName, and to "" when fileName is null too.
        return chapterName != null && chapterName.length() > 0 ? chapterName : fileName != null ? fileName : "";
    }

    public int getType() {
        return type;
    }

    public int getChapterType() {
        // Returns the same field as getType.
        return type;
    }

    public Integer getLoginState() {
        return loginState;
    }

    public String getPrice() {
        return price;
    }

    public String getCostprice() {
        return costprice;
    }

    public String getAccountTadou() {
        return accountTadou;
    }

    public String getAccountTaquan() {
        return accountTaquan;
    }

    public int getNeedRecharge() {
        return needRecharge;
    }

    public int getCanBorrowed() {
        return canBorrowed;
    }

    public int getIsShowFreePeriodDialog() {
        return isShowFreePeriodDialog;
    }

    public int getShowVipFlag() {
        return showVipFlag;
    }

    public int getIsLastChapter() {
        return isLastChapter;
    }

    public Integer getUserStatus() {
        return userStatus;
    }

    public int getIsOnlyWhole() {
        return isOnlyWhole;
    }

    public int getWholePrice() {
        return wholePrice;
    }

    public int getVipPrice() {
        return vipPrice;
    }
}
