/*
 * Carries the outcome of a red-packet pull: a status code to be compared with the four STATUS_
 * constants, a received count and a type string.
 */
package com.tallatix.android.model.json;

public class ReadRedPaperPull {
	public static final int STATUS_TIMEOUT = -1;
	public static final int STATUS_SUCCESS = 1;
	public static final int STATUS_FAILED = 2;
	public static final int STATUS_AGAIN = 3;

	/**
	 * Defaults to 0, which equals none of the STATUS_ constants, so an unset status matches no
	 * listed outcome.
	 */
	private int status;
	private int receive_num;
	private String type;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getReceive_num() {
		return receive_num;
	}

	public void setReceive_num(int receive_num) {
		this.receive_num = receive_num;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
