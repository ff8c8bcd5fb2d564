/*
 * Serializable aggregate of five nested beans held in public fields with matching getters and
 * setters. Three of them, m_s_myCollection, m_s_myIntegral and m_s_myOrder, share the type
 * M_s_myCollection, so each carries its own ftotal and blockingTime pair.
 */
package com.dalbetro.cloud.frqserver.bean.req.resp;

import java.io.Serializable;

public class FinancialUser implements Serializable{
	public M_s_myCollection m_s_myCollection;
	public M_s_myCollection m_s_myIntegral;
	public M_s_myCollection m_s_myOrder;
	public M_s_userPersonInfo m_s_userPersonInfo;
	public M_s_myPartnerInfo m_s_myPartnerInfo;
	public M_s_myCollection getM_s_myCollection() {
		return m_s_myCollection;
	}
	public void setM_s_myCollection(M_s_myCollection m_s_myCollection) {
		this.m_s_myCollection = m_s_myCollection;
	}
	public M_s_myCollection getM_s_myIntegral() {
		return m_s_myIntegral;
	}
	public void setM_s_myIntegral(M_s_myCollection m_s_myIntegral) {
		this.m_s_myIntegral = m_s_myIntegral;
	}
	public M_s_myCollection getM_s_myOrder() {
		return m_s_myOrder;
	}
	public void setM_s_myOrder(M_s_myCollection m_s_myOrder) {
		this.m_s_myOrder = m_s_myOrder;
	}
	public M_s_userPersonInfo getM_s_userPersonInfo() {
		return m_s_userPersonInfo;
	}
	/**
	 * The parameter name differs from the field, so the assignment needs no this qualifier; it
	 * still writes the instance field.
	 */
	public void setM_s_userPersonInfo(M_s_userPersonInfo mS_userPersonInfo) {
		m_s_userPersonInfo = mS_userPersonInfo;
	}
	public M_s_myPartnerInfo getM_s_myPartnerInfo() {
		return m_s_myPartnerInfo;
	}
	public void setM_s_myPartnerInfo(M_s_myPartnerInfo m_s_myPartnerInfo) {
		this.m_s_myPartnerInfo = m_s_myPartnerInfo;
	}
}
