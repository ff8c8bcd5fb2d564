/*
 * Serializable pair of String values, blockingTime and countNum, held in public fields with
 * getters and setters; FinancialUser holds one instance of it.
 */
package com.dalbetro.cloud.frqserver.bean.req.resp;

import java.io.Serializable;

public class M_s_myPartnerInfo implements Serializable{
	public String blockingTime;
	public String countNum;
	public String getBlockingTime() {
		return blockingTime;
	}
	public void setBlockingTime(String blockingTime) {
		this.blockingTime = blockingTime;
	}
	public String getCountNum() {
		return countNum;
	}
	public void setCountNum(String countNum) {
		this.countNum = countNum;
	}
	
	
}
