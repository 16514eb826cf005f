/*
 * Holds a check-in response as plain fields with getter and setter pairs. No method computes
 * anything or checks its input. The weekly entries sit in the field named data, but their
 * accessors are named getWeekBeans and setWeekBeans. Code that maps by field name therefore sees
 * the key data, not weekBeans.
 */
package com.tallatix.android.model.json.result;

import java.util.ArrayList;

public class CheckInResult {
    /**
     * Every int field here starts at 0, so a value that was never set reads the same as an
     * explicit zero.
     */
    private int lostSignTadou;
    private int buttonStatus;
    private int userSignNum;
    /**
     * Stays null until it is set. getWeekBeans returns this same list, not a copy, so a caller
     * that edits it changes this result.
     */
    private ArrayList<WeekBean> data;

    private CheckInOperationData signInOperate;

    private int messagePrompt;

    private int currentWeekNum;


    public int getLostSignTadou() {
        return lostSignTadou;
    }

    public void setLostSignTadou(int lostSignTadou) {
        this.lostSignTadou = lostSignTadou;
    }

    public int getButtonStatus() {
        return buttonStatus;
    }

    public void setButtonStatus(int buttonStatus) {
        this.buttonStatus = buttonStatus;
    }

    public int getUserSignNum() {
        return userSignNum;
    }

    public void setUserSignNum(int userSignNum) {
        this.userSignNum = userSignNum;
    }

    public ArrayList<WeekBean> getWeekBeans() {
        return data;
    }

    public void setWeekBeans(ArrayList<WeekBean> data) {
        this.data = data;
    }

    public int getMessagePrompt() {
        return messagePrompt;
    }

    public void setMessagePrompt(int messagePrompt) {
        this.messagePrompt = messagePrompt;
    }

    public int getCurrentWeekNum() {
        return currentWeekNum;
    }

    public void setCurrentWeekNum(int currentWeekNum) {
        this.currentWeekNum = currentWeekNum;
    }

    public CheckInOperationData getSignInOperate() {
        return signInOperate;
    }

    public void setSignInOperate(CheckInOperationData signInOperate) {
        this.signInOperate = signInOperate;
    }

    /**
     * Declared as a non-static inner class, so code outside CheckInResult can only create one
     * through an enclosing instance, as outer.new WeekBean(). Each of its ints defaults to 0 when
     * it is never set.
     */
    public class WeekBean {
        private int giftType;
        private int id;
        private int num;
        private int status;
        private int weekDayNum;

        public int getGiftType() {
            return giftType;
        }

        public void setGiftType(int giftType) {
            this.giftType = giftType;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getWeekDayNum() {
            return weekDayNum;
        }

        public void setWeekDayNum(int weekDayNum) {
            this.weekDayNum = weekDayNum;
        }
    }
}
