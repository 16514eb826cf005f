/*
 * Extends BaseBeen with the result of a recharge order: the tadou and taquan values as strings,
 * the order id and an int flag for a login dialog.
 */
package com.tallatix.android.model.json;

public class RechargeOrderResult extends BaseBeen {
	/**
	 * 塔豆
	 */
	private String tadou;
	/**
	 * 塔劵
	 */
	private String taquan;
	/**
	 * 订单号
	 */
	private String orderid;
	/**
	 * 0：不显示 1：显示
	 */
	private int showLoginDialog;
	public String getTadou() {
		return tadou;
	}
	public void setTadou(String tadou) {
		this.tadou = tadou;
	}
	public String getTaquan() {
		return taquan;
	}
	public void setTaquan(String taquan) {
		this.taquan = taquan;
	}
	public String getOrderid() {
		return orderid;
	}
	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
	/**
	 * An unset value reads as 0, the field's documented "do not show" value; only 1 is documented
	 * as show.
	 */
	public int getShowLoginDialog() {
		return showLoginDialog;
	}
	public void setShowLoginDialog(int showLoginDialog) {
		this.showLoginDialog = showLoginDialog;
	}
}
