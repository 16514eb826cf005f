/*
 * Holds the settings for a native bar: a domain, a preference link, a list of YuTangNativeButton
 * entries, five page URLs, five boolean flags and an int message indicator. Each URL field has a
 * boolean with the same stem, such as answerUrl with answerScreen, but nothing here ties a pair
 * together. Callers read each pair themselves. Every field is plain, filled through its setter,
 * and unchecked.
 */
package com.tallatix.android.model.json.result;

import com.tallatix.android.model.YuTangNativeButton;

import java.util.List;

public class YuTangNativeBarResult {

    /**
     * All string fields start as null. Callers must handle an absent domain or URL before building
     * a link from it.
     */
    private String bookbarDomain;
    private String preferenceUrl;

    // 书吧 按钮集
    private List<YuTangNativeButton> buttons;

    // 优品
    private String carefullyChoseUrl;

    // 优问
    private String answerUrl;
    // 问答
    private String questionUrl;
    // 消息
    private String messageUrl;
    // 我的
    private String myUrl;
    //是否有消息
    private int isHadMessage;

    /**
     * Each boolean defaults to false, so a flag that was never set reads false regardless of
     * whether its matching URL is present.
     */
    private boolean answerScreen;
    private boolean questionScreen;
    private boolean messageScreen;
    private boolean myScreen;
    private boolean carefullyChoseScreen;

    public String getBookbarDomain() {
        return bookbarDomain;
    }

    public void setBookbarDomain(String bookbarDomain) {
        this.bookbarDomain = bookbarDomain;
    }

    public String getPreferenceUrl() {
        return preferenceUrl;
    }

    public void setPreferenceUrl(String preferenceUrl) {
        this.preferenceUrl = preferenceUrl;
    }

    /**
     * Returns the stored list, not a copy. It is null until set, so callers should check it before
     * iterating.
     */
    public List<YuTangNativeButton> getButtons() {
        return buttons;
    }

    public void setButtons(List<YuTangNativeButton> buttons) {
        this.buttons = buttons;
    }

    public String getCarefullyChoseUrl() {
        return carefullyChoseUrl;
    }

    public void setCarefullyChoseUrl(String carefullyChoseUrl) {
        this.carefullyChoseUrl = carefullyChoseUrl;
    }

    public String getAnswerUrl() {
        return answerUrl;
    }

    public void setAnswerUrl(String answerUrl) {
        this.answerUrl = answerUrl;
    }

    public String getQuestionUrl() {
        return questionUrl;
    }

    public void setQuestionUrl(String questionUrl) {
        this.questionUrl = questionUrl;
    }

    public String getMessageUrl() {
        return messageUrl;
    }

    public void setMessageUrl(String messageUrl) {
        this.messageUrl = messageUrl;
    }

    public String getMyUrl() {
        return myUrl;
    }

    public void setMyUrl(String myUrl) {
        this.myUrl = myUrl;
    }

    /**
     * An int rather than a boolean. Nothing here maps its values, and it reads 0 when unset.
     */
    public int getIsHadMessage() {
        return isHadMessage;
    }

    public void setIsHadMessage(int isHadMessage) {
        this.isHadMessage = isHadMessage;
    }

    public boolean isAnswerScreen() {
        return answerScreen;
    }

    public void setAnswerScreen(boolean answerScreen) {
        this.answerScreen = answerScreen;
    }

    public boolean isQuestionScreen() {
        return questionScreen;
    }

    public void setQuestionScreen(boolean questionScreen) {
        this.questionScreen = questionScreen;
    }

    public boolean isMessageScreen() {
        return messageScreen;
    }

    public void setMessageScreen(boolean messageScreen) {
        this.messageScreen = messageScreen;
    }

    public boolean isMyScreen() {
        return myScreen;
    }

    public void setMyScreen(boolean myScreen) {
        this.myScreen = myScreen;
    }

    public boolean isCarefullyChoseScreen() {
        return carefullyChoseScreen;
    }

    public void setCarefullyChoseScreen(boolean carefullyChoseScreen) {
        this.carefullyChoseScreen = carefullyChoseScreen;
    }
}
