/*
 * Holds two separate RechargeMainInfo lists, nativeList and webList, each stored and returned as
 * given by its setter and getter.
 */
package com.tallatix.android.model.json;

import java.util.List;

public class RechargeMainInfoList {

	/**
	 * 价格列表
	 */
	private List<RechargeMainInfo> nativeList;
	/**
     * 价格列表
     */
    private List<RechargeMainInfo> webList;

    /**
     * Returns the stored reference itself; both lists stay null until their setters run, so check
     * for null before iterating.
     */
    public List<RechargeMainInfo> getNativeList() {
		return nativeList;
	}

	public void setNativeList(List<RechargeMainInfo> nativeList) {
		this.nativeList = nativeList;
	}

	public List<RechargeMainInfo> getWebList() {
		return webList;
	}

	public void setWebList(List<RechargeMainInfo> webList) {
		this.webList = webList;
	}

}
