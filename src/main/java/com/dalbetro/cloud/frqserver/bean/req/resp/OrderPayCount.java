/*
 * Serializable holder combining an M_s_orderInfo from the req.req package, a payCount String and a
 * public list of PayVoucherInfos, all exposed directly and through accessors.
 */
package com.dalbetro.cloud.frqserver.bean.req.resp;

import com.dalbetro.cloud.frqserver.bean.req.req.M_s_orderInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderPayCount implements Serializable{
	public M_s_orderInfo m_s_orderInfo;
	/**
	 * payCount is a separate String; the class does not derive it from payVoucherInfos or check it
	 * against that list's size.
	 */
	public String payCount;
	public ArrayList<PayVoucherInfos> payVoucherInfos;

	public M_s_orderInfo getM_s_orderInfo() {
		return m_s_orderInfo;
	}

	public void setM_s_orderInfo(M_s_orderInfo m_s_orderInfo) {
		this.m_s_orderInfo = m_s_orderInfo;
	}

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
