/*
 * Holds one comment for display. It carries the ID, the author's nickname and head image, the
 * text, the tip amount, the submit time, the like count and like state, the reply count, three
 * display flags and a detail URL. Accessors store and return fields unchanged except the head
 * image, which goes through ToolUtils when read.
 */
package com.tallatix.android.model.json;

import com.tallatix.android.common.util.ToolUtils;

public class CommentInfo {

    /**
     * commentId : 463572
     * nickname : 示例用户
     * isAuthor : true
     * comment : 我觉得很好
     * userHeadImage : /uploads/affix/headImg.jpg
     * tipTadou : 0
     * submitDate : yyyy-MM-dd HH:mm:ss
     * zanCount : 3
     * zanStatus : true
     * replyCount : 0
     * isTop : true
     * isTip : true
     * isHighLight : true
     */
    private String commentId;
    private String nickname;
    /**
     * For this and the other is-prefixed booleans, the getter keeps the field name and the setter
     * drops the prefix, so setAuthor is the setter for isAuthor.
     */
    private boolean isAuthor;
    private String comment;
    private String userHeadImage;
    private int tipTadou;
    /**
     * Held as text in the pattern shown in the sample, not parsed into a date.
     */
    private String submitDate;
    /**
     * zanCount is a number and zanStatus a flag; they are set independently, so changing one does
     * not update the other.
     */
    private int zanCount;
    private boolean zanStatus;
    private int replyCount;
    private boolean isTop;
    private boolean isTip;
    private boolean isHighLight;

    /**
     * Unlike the tip URL in BookEndPageData, this URL is returned exactly as stored, with no
     * ToolUtils call.
     */
    private String detailUrl;
    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public boolean isAuthor() {
        return isAuthor;
    }

    public void setAuthor(boolean author) {
        // The parameter name differs from the field, so the assignment needs no this qualifier.
        isAuthor = author;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getUserHeadImage() {
        // Returns the stored path run through ToolUtils.withMediaAddress, so a relative path like
        // the sample's is not handed back as stored; setUserHeadImage keeps its argument
        // unchanged.
        return ToolUtils.withMediaAddress(userHeadImage);
    }

    public void setUserHeadImage(String userHeadImage) {
        this.userHeadImage = userHeadImage;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    public boolean isTip() {
        return isTip;
    }

    public void setTip(boolean tip) {
        isTip = tip;
    }

    public boolean isHighLight() {
        return isHighLight;
    }

    public void setHighLight(boolean highLight) {
        isHighLight = highLight;
    }

    public int getTipTadou() {
        return tipTadou;
    }

    public void setTipTadou(int tipTadou) {
        this.tipTadou = tipTadou;
    }

    public String getSubmitDate() {
        return submitDate;
    }

    public void setSubmitDate(String submitDate) {
        this.submitDate = submitDate;
    }

    public int getZanCount() {
        return zanCount;
    }

    public void setZanCount(int zanCount) {
        this.zanCount = zanCount;
    }

    public boolean isZanStatus() {
        return zanStatus;
    }

    public void setZanStatus(boolean zanStatus) {
        this.zanStatus = zanStatus;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }
}
