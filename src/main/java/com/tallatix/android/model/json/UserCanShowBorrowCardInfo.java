/*
 * Holds one int that tells whether a borrow-card icon may be shown, meant to be compared with the
 * two constants.
 */
package com.tallatix.android.model.json;

/**
 * 用户是否可以显示图书馆借书证图标接口UserCanShowBorrowCardInfo.java
 */

public class UserCanShowBorrowCardInfo {

	public static final int CANSHOWBORROWCARD = 0;// 可显示借书证图标
	public static final int CANNOTSHOWBORROWCARD = 1;// 不可显示借书证图标
	/**
	 * 可否显示图书馆借书证图标：0可显示 1不可显示
	 */
	private int canShowBorrowCard = 1;
	
	/**
	 * The field starts at 1, CANNOTSHOWBORROWCARD, so the icon stays hidden unless 0 is set.
	 */
	public int getCanShowBorrowCard() {
		return canShowBorrowCard;
	}

	public void setCanShowBorrowCard(int canShowBorrowCard) {
		this.canShowBorrowCard = canShowBorrowCard;
	}

}
