/*
 * Holds a user's login identity and state: username, password, nickname, serial number, account
 * address, session id, an access token, an expiry time and borrowing details. Every field is set
 * and read on its own, and no method here derives one value from another.
 */
package com.tallatix.android.model;

public class UserInfo {
    private String username;
    private String password;
    private String nickname;
    private String serialNumber;
    private String accountURL;
    private String sessionId;
    private String accessToken;
    /**
     * This field and the two borrowing flags below it are ints, not booleans, so callers compare
     * them against numbers instead of testing them directly.
     */
    private int isAndroid40User;
    /**
     * A long that defaults to 0; nothing in this class checks it against the current time.
     */
    private long expireTime;
    private long borrowCardEndTime;
    private int borrowedCount;
    private int canShowBorrowCard;
    private int isCanBorrowBookUser;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * The only reader of nickname, while the setter is setNickname, so for JavaBeans tools the
     * getter and setter names do not form one property.
     */
    public String getNickname_or() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getAccountURL() {
        return accountURL;
    }

    public void setAccountURL(String accountURL) {
        this.accountURL = accountURL;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Reads the field accessToken under the name getSinaAccessToken; setSinaAccessToken writes it.
     */
    public String getSinaAccessToken() {
        return accessToken;
    }

    public void setSinaAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public int getIsAndroid40User() {
        return isAndroid40User;
    }

    public void setIsAndroid40User(int isAndroid40User) {
        this.isAndroid40User = isAndroid40User;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public long getBorrowCardEndTime() {
        return borrowCardEndTime;
    }

    public void setBorrowCardEndTime(long borrowCardEndTime) {
        this.borrowCardEndTime = borrowCardEndTime;
    }

    public int getBorrowedCount() {
        return borrowedCount;
    }

    public void setBorrowedCount(int borrowedCount) {
        this.borrowedCount = borrowedCount;
    }

    public int getCanShowBorrowCard() {
        return canShowBorrowCard;
    }

    public void setCanShowBorrowCard(int canShowBorrowCard) {
        this.canShowBorrowCard = canShowBorrowCard;
    }

    public int getIsCanBorrowBookUser() {
        return isCanBorrowBookUser;
    }

    public void setIsCanBorrowBookUser(int isCanBorrowBookUser) {
        this.isCanBorrowBookUser = isCanBorrowBookUser;
    }
}
