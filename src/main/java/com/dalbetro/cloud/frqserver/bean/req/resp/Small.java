/*
 * Serializable grouping of a list of SmallType entries with a bigType string. The two are set
 * independently, and the list stays null until setProductInfoList runs.
 */
package com.dalbetro.cloud.frqserver.bean.req.resp;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 小类品牌实体
 * 
 * 
 */

public class Small implements Serializable {
	public ArrayList<SmallType> productInfoList;
	public String bigType;//大类品牌

	public ArrayList<SmallType> getProductInfoList() {
		return productInfoList;
	}

	public void setProductInfoList(ArrayList<SmallType> productInfoList) {
		this.productInfoList = productInfoList;
	}

	public String getBigType() {
		return bigType;
	}

	public void setBigType(String bigType) {
		this.bigType = bigType;
	}
}
