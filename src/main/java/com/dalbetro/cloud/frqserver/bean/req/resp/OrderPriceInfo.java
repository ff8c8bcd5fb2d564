/*
 * Serializable holder of three String price values, realPrice, noPayPrice and amountPrice, each in
 * a public field with a getter and setter.
 */
package com.dalbetro.cloud.frqserver.bean.req.resp;

import java.io.Serializable;

public class OrderPriceInfo implements Serializable{
	/**
	 * The class does no arithmetic, so it enforces no relation among the three amounts.
	 */
	public String realPrice;
	public String noPayPrice;
	public String amountPrice;
	public String getNoPayPrice() {
		return noPayPrice;
	}
	public void setNoPayPrice(String noPayPrice) {
		this.noPayPrice = noPayPrice;
	}
	public String getAmountPrice() {
		return amountPrice;
	}
	public void setAmountPrice(String amountPrice) {
		this.amountPrice = amountPrice;
	}
	public String getRealPrice() {
		return realPrice;
	}
	public void setRealPrice(String realPrice) {
		this.realPrice = realPrice;
	}
	
}
