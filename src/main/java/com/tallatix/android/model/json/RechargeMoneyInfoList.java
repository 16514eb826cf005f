/*
 * Wraps the RechargeMoneyInfo amount options in one list, which stays null until setAmountList
 * stores it.
 */
package com.tallatix.android.model.json;

import java.util.List;

public class RechargeMoneyInfoList {

	/**
	 * 价格列表
	 */
	private List<RechargeMoneyInfo> amountList;

	public List<RechargeMoneyInfo> getAmountList() {
		return amountList;
	}

	public void setAmountList(List<RechargeMoneyInfo> amountList) {
		this.amountList = amountList;
	}
	
}
