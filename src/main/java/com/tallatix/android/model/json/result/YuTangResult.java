/*
 * Holds five page URLs and an int message indicator as package-private fields with public
 * accessors. Classes in the same package can read or write the fields directly, bypassing the
 * setters. Strings start null and the int starts at 0.
 */
package com.tallatix.android.model.json.result;

public class YuTangResult {
    /**
     * 优问URL
     */
    String answerUrl;
    /**
     * 问答页URL
     */
    String questionUrl;
    /**
     * 消息页URL
     */
    String messageUrl;
    /**
     * 我的页URL
     */
    String myUrl;
    /**
     * 消息图标是否显示
     */
    int isHadMessage;
    /**
     * 优品首页URL
     */
    String carefullyChoseUrl;

    /**
     * The field names match those in YuTangNativeBarResult, but the two types are unrelated.
     * Moving data between them means copying each field by hand.
     */
    public String getMessageUrl() {
        return messageUrl;
    }

    public void setMessageUrl(String messageUrl) {
        this.messageUrl = messageUrl;
    }

    public String getQuestionUrl() {
        return questionUrl;
    }

    public void setQuestionUrl(String questionUrl) {
        this.questionUrl = questionUrl;
    }

    public String getAnswerUrl() {
        return answerUrl;
    }

    public void setAnswerUrl(String answerUrl) {
        this.answerUrl = answerUrl;
    }

    public String getCarefullyChoseUrl() {
        return carefullyChoseUrl;
    }

    public void setCarefullyChoseUrl(String carefullyChoseUrl) {
        this.carefullyChoseUrl = carefullyChoseUrl;
    }

    public String getMyUrl() {
        return myUrl;
    }

    public void setMyUrl(String myUrl) {
        this.myUrl = myUrl;
    }

    public int getIsHadMessage() {
        return isHadMessage;
    }

    public void setIsHadMessage(int isHadMessage) {
        this.isHadMessage = isHadMessage;
    }


}
