/*
 * Holds the data for buying a whole book: title, length text, the user's two balances, price and
 * original price, all kept as strings, plus int flags for the offer dialog and tadou sufficiency
 * and a boxed login status. Because amounts and prices are strings, any arithmetic on them needs
 * parsing first.
 */
package com.tallatix.android.model.json;

public class WholeBookBuyInfo {
	/**
	 * 书名
	 */
	private String bookTitle;
	/**
	 * 字数(例如 12559字)
	 */
	private String numOfChars;
	/**
	 * 用户塔豆余额
	 */
	private String accountTadou;
	/**
	 * 用户塔劵余额
	 */
	private String accountTaquan;
	/**
	 * 是否显示优惠套餐
	 */
	private int isShowFreePeriodDialog;
	/**
	 * 塔豆是否足够  1是 0否
	 */
	private int isEnoughTadou;

	/**
	 * 是否登录
	 */
	private Integer userStatus; // 1:登录 0:未登录

	/**
	 * 价格
	 */
	private String price;
	/**
	 * 原价
	 */
	private String oriPrice;

    public String getBookTitle() {
        return bookTitle;
    }

    public void setBookTitle(String bookTitle) {
        this.bookTitle = bookTitle;
    }

    public String getNumOfChars() {
        return numOfChars;
    }

    public void setNumOfChars(String numOfChars) {
        this.numOfChars = numOfChars;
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

    /**
     * A plain int, so an unset value reads as 0, the documented "not enough" value; only 1 means
     * enough.
     */
    public int getIsEnoughTadou() {
        return isEnoughTadou;
    }

    public void setIsEnoughTadou(int isEnoughTadou) {
        this.isEnoughTadou = isEnoughTadou;
    }

    /**
     * Kept as a string like oriPrice, so comparing the two or working out a discount needs parsing
     * first.
     */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOriPrice() {
        return oriPrice;
    }

    public void setOriPrice(String oriPrice) {
        this.oriPrice = oriPrice;
    }

	public int getIsShowFreePeriodDialog() {
		return isShowFreePeriodDialog;
	}

	public void setIsShowFreePeriodDialog(int isShowFreePeriodDialog) {
		this.isShowFreePeriodDialog = isShowFreePeriodDialog;
	}

	/**
	 * Boxed unlike the int flags, so an absent status stays null and must be checked before
	 * unboxing to int.
	 */
	public Integer getUserStatus() {
		return userStatus;
	}

	public void setUserStatus(Integer userStatus) {
		this.userStatus = userStatus;
	}
}
