/*
 * Serializable holder pairing the payCount string with a list of PayVoucherInfos entries; the two
 * are set separately, so nothing here keeps the count equal to the list size.
 */
package com.dalbetro.cloud.frqserver.bean.req.resp;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 履约抵押金实体
 *
 */
public class PayVoucherInfoList implements Serializable{
	/**履约抵押总数量   */
	public String payCount;
	/**
	 * Null until the setter runs; the setter keeps the caller's list reference, so later edits to
	 * that list show through the getter.
	 */
	public ArrayList<PayVoucherInfos> payVoucherInfos;
	public String getPayCount() {
		return payCount;
	}
	public void setPayCount(String payCount) {
		this.payCount = payCount;
	}
	public ArrayList<PayVoucherInfos> getPayVoucherInfos() {
		return payVoucherInfos;
	}
	public void setPayVoucherInfos(ArrayList<PayVoucherInfos> payVoucherInfos) {
		this.payVoucherInfos = payVoucherInfos;
	}
}
