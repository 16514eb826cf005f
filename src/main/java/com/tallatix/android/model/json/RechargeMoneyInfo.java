/*
 * Describes one recharge amount option as three strings: the money amount, the text shown for it
 * and the gifted taquan.
 */
package com.tallatix.android.model.json;

public class RechargeMoneyInfo {

	/**
     * 人民币
     */
    private String money;
    /**
     * 显示的文字
     */
    private String showText;
    /**
     * 赠送的塔劵
     */
    private String giftTaquan;


	/**
	 * The amount is kept as a String, so any arithmetic or comparison on it needs parsing first.
	 */
	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getShowText() {
		return showText;
	}

	public void setShowText(String showText) {
		this.showText = showText;
	}

	public String getGiftTaquan() {
		return giftTaquan;
	}

	public void setGiftTaquan(String giftTaquan) {
		this.giftTaquan = giftTaquan;
	}
}
