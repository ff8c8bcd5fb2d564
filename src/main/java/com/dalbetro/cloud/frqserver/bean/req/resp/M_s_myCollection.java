/*
 * Serializable pair of String values, ftotal and blockingTime, held in public fields with
 * accessors; FinancialUser uses this one type for three of its members.
 */
package com.dalbetro.cloud.frqserver.bean.req.resp;

import java.io.Serializable;

public class M_s_myCollection implements Serializable{
	public String ftotal;
	public String blockingTime;
	public String getFtotal() {
		return ftotal;
	}
	public void setFtotal(String ftotal) {
		this.ftotal = ftotal;
	}
	public String getBlockingTime() {
		return blockingTime;
	}
	public void setBlockingTime(String blockingTime) {
		this.blockingTime = blockingTime;
	}
	
	
}
