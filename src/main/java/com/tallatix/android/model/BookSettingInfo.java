/*
 * Carries display and behavior settings (fonts, colors, brightness, paging, speeds) and lets them
 * cross Android components as a Parcelable. writeToParcel writes every field in one fixed sequence
 * and readFromParcel reads them back in the same sequence; CREATOR ties the two together by making
 * an empty instance and filling it. The parcel holds no field names, so the two methods must list
 * the same fields in the same order with the same types, or every value after the first mismatch
 * lands in the wrong field.
 */
package com.tallatix.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BookSettingInfo implements Parcelable {
    /**
     * Thirty fields, all primitives or Strings, so the parcel can hold every one directly without
     * nested Parcelables.
     */
    private int fontSize;
    private String fontStyle;
    private String fontName;
    private String spearkerStyle;
    private int theme;
    private boolean nightMode;
    private int fontColor;
    private int bgColor;
    private int customFontColor;
    private int customBgColor;
    private float customFontX1;
    private float customFontY1;
    private float customBgX1;
    private float customBgY1;
    private float customFontX2;
    private float customBgX2;
    private int lineSpace;
    private boolean screenSensor;
    private boolean wifiSaveChapters;
    private boolean statebar;
    private boolean filpVolume;
    private int flipPageModel;
    private int cachingChapterNum;
    private int brightness;
    private int brightnessNight;
    private int keepScreenOnTime;
    private boolean leftFlipPageMode;
    private boolean checkFollowSystem;
    private int speakeSpeed;
    private int autoSpeed;

    /**
     * Android looks up this public static CREATOR field to rebuild instances; all unparceling goes
     * through readFromParcel.
     */
    public static final Creator<BookSettingInfo> CREATOR = new Creator<BookSettingInfo>() {
        @Override
        public BookSettingInfo createFromParcel(Parcel in) {
            // A fresh instance starts with defaults 0, false and null, but readFromParcel replaces
            // every one of them.
            BookSettingInfo info = new BookSettingInfo();
            info.readFromParcel(in);
            return info;
        }

        @Override
        public BookSettingInfo[] newArray(int size) {
            // Returns an array of nulls of the requested length, as the Parcelable contract
            // expects for typed array reads.
            return new BookSettingInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel contains no file descriptors, which holds because only ints, floats
        // and Strings are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the parcel format: for example theme is the fifth value, written after
        // three Strings, and readFromParcel must take its fifth value as theme too.
        dest.writeInt(fontSize);
        // Parcel.writeString accepts null and readString returns null for it, so unset String
        // fields survive the round trip as null.
        dest.writeString(fontStyle);
        dest.writeString(fontName);
        dest.writeString(spearkerStyle);
        dest.writeInt(theme);
        // Booleans go out as 1 or 0; readFromParcel treats any nonzero int as true, so both sides
        // agree on the two values used here.
        dest.writeInt(nightMode ? 1 : 0);
        dest.writeInt(fontColor);
        dest.writeInt(bgColor);
        dest.writeInt(customFontColor);
        dest.writeInt(customBgColor);
        // The six floats sit between customBgColor and lineSpace, and each must be read back with
        // readFloat at the same slot.
        dest.writeFloat(customFontX1);
        dest.writeFloat(customFontY1);
        dest.writeFloat(customBgX1);
        dest.writeFloat(customBgY1);
        dest.writeFloat(customFontX2);
        dest.writeFloat(customBgX2);
        dest.writeInt(lineSpace);
        dest.writeInt(screenSensor ? 1 : 0);
        dest.writeInt(wifiSaveChapters ? 1 : 0);
        dest.writeInt(statebar ? 1 : 0);
        dest.writeInt(filpVolume ? 1 : 0);
        dest.writeInt(flipPageModel);
        dest.writeInt(cachingChapterNum);
        dest.writeInt(brightness);
        dest.writeInt(brightnessNight);
        dest.writeInt(keepScreenOnTime);
        dest.writeInt(leftFlipPageMode ? 1 : 0);
        dest.writeInt(checkFollowSystem ? 1 : 0);
        dest.writeInt(speakeSpeed);
        // autoSpeed is the last value; a new field is safest appended after it here and read after
        // autoSpeed in readFromParcel, keeping both sequences aligned.
        dest.writeInt(autoSpeed);
    }

    /**
     * Reads the fields in the order writeToParcel wrote them.
     */
    public void readFromParcel(Parcel in) {
        // Assigns straight into this object's fields, so calling it on an existing instance
        // overwrites all thirty settings.
        fontSize = in.readInt();
        fontStyle = in.readString();
        fontName = in.readString();
        spearkerStyle = in.readString();
        theme = in.readInt();
        // Example of a misalignment: if a new int were written right after theme but not read
        // here, nightMode would get that int's value and every later field would shift by one.
        nightMode = in.readInt() != 0;
        fontColor = in.readInt();
        bgColor = in.readInt();
        customFontColor = in.readInt();
        customBgColor = in.readInt();
        customFontX1 = in.readFloat();
        customFontY1 = in.readFloat();
        customBgX1 = in.readFloat();
        customBgY1 = in.readFloat();
        customFontX2 = in.readFloat();
        customBgX2 = in.readFloat();
        lineSpace = in.readInt();
        screenSensor = in.readInt() != 0;
        wifiSaveChapters = in.readInt() != 0;
        statebar = in.readInt() != 0;
        filpVolume = in.readInt() != 0;
        flipPageModel = in.readInt();
        cachingChapterNum = in.readInt();
        brightness = in.readInt();
        brightnessNight = in.readInt();
        keepScreenOnTime = in.readInt();
        leftFlipPageMode = in.readInt() != 0;
        checkFollowSystem = in.readInt() != 0;
        speakeSpeed = in.readInt();
        // Reading stops at autoSpeed; any extra values left in the parcel after it are ignored by
        // this method.
        autoSpeed = in.readInt();
    }

    public int getFontSize() {
        return fontSize;
    }

    /**
     * Setters store values exactly as given, with no range or null checks, and writeToParcel sends
     * them on unchanged.
     */
    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public String getFontStyle() {
        return fontStyle;
    }

    public void setFontStyle(String fontStyle) {
        this.fontStyle = fontStyle;
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public String getSpearkerStyle() {
        return spearkerStyle;
    }

    public void setSpearkerStyle(String spearkerStyle) {
        this.spearkerStyle = spearkerStyle;
    }

    public int getTheme() {
        return theme;
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }

    public boolean isNightMode() {
        return nightMode;
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
    }

    public int getFontColor() {
        return fontColor;
    }

    public void setFontColor(int fontColor) {
        this.fontColor = fontColor;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public int getCustomFontColor() {
        return customFontColor;
    }

    public void setCustomFontColor(int customFontColor) {
        this.customFontColor = customFontColor;
    }

    public int getCustomBgColor() {
        return customBgColor;
    }

    public void setCustomBgColor(int customBgColor) {
        this.customBgColor = customBgColor;
    }

    public float getCustomFontX1() {
        return customFontX1;
    }

    public void setCustomFontX1(float customFontX1) {
        this.customFontX1 = customFontX1;
    }

    public float getCustomFontY1() {
        return customFontY1;
    }

    public void setCustomFontY1(float customFontY1) {
        this.customFontY1 = customFontY1;
    }

    public float getCustomBgX1() {
        return customBgX1;
    }

    public void setCustomBgX1(float customBgX1) {
        this.customBgX1 = customBgX1;
    }

    public float getCustomBgY1() {
        return customBgY1;
    }

    public void setCustomBgY1(float customBgY1) {
        this.customBgY1 = customBgY1;
    }

    public float getCustomFontX2() {
        return customFontX2;
    }

    public void setCustomFontX2(float customFontX2) {
        this.customFontX2 = customFontX2;
    }

    public float getCustomBgX2() {
        return customBgX2;
    }

    public void setCustomBgX2(float customBgX2) {
        this.customBgX2 = customBgX2;
    }

    public int getLineSpace() {
        return lineSpace;
    }

    public void setLineSpace(int lineSpace) {
        this.lineSpace = lineSpace;
    }

    public boolean isScreenSensor() {
        return screenSensor;
    }

    public void setScreenSensor(boolean screenSensor) {
        this.screenSensor = screenSensor;
    }

    public boolean isWifiSaveChapters() {
        return wifiSaveChapters;
    }

    public void setWifiSaveChapters(boolean wifiSaveChapters) {
        this.wifiSaveChapters = wifiSaveChapters;
    }

    public boolean isStatebar() {
        return statebar;
    }

    public void setStatebar(boolean statebar) {
        this.statebar = statebar;
    }

    public boolean isFilpVolume() {
        return filpVolume;
    }

    public void setFilpVolume(boolean filpVolume) {
        this.filpVolume = filpVolume;
    }

    public int getFlipPageModel() {
        return flipPageModel;
    }

    public void setFlipPageModel(int flipPageModel) {
        this.flipPageModel = flipPageModel;
    }

    public int getCachingChapterNum() {
        return cachingChapterNum;
    }

    public void setCachingChapterNum(int cachingChapterNum) {
        this.cachingChapterNum = cachingChapterNum;
    }

    public int getBrightness() {
        return brightness;
    }

    /**
     * brightness and brightnessNight are separate fields, both parceled, so setting one never
     * changes the other.
     */
    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public int getBrightnessNight() {
        return brightnessNight;
    }

    public void setBrightnessNight(int brightnessNight) {
        this.brightnessNight = brightnessNight;
    }

    public int getKeepScreenOnTime() {
        return keepScreenOnTime;
    }

    public void setKeepScreenOnTime(int keepScreenOnTime) {
        this.keepScreenOnTime = keepScreenOnTime;
    }

    public boolean isLeftFlipPageMode() {
        return leftFlipPageMode;
    }

    public void setLeftFlipPageMode(boolean leftFlipPageMode) {
        this.leftFlipPageMode = leftFlipPageMode;
    }

    public boolean isCheckFollowSystem() {
        return checkFollowSystem;
    }

    public void setCheckFollowSystem(boolean checkFollowSystem) {
        this.checkFollowSystem = checkFollowSystem;
    }

    public int getSpeakeSpeed() {
        return speakeSpeed;
    }

    public void setSpeakeSpeed(int speakeSpeed) {
        this.speakeSpeed = speakeSpeed;
    }

    public int getAutoSpeed() {
        return autoSpeed;
    }

    public void setAutoSpeed(int autoSpeed) {
        this.autoSpeed = autoSpeed;
    }
}
