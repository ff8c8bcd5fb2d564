/*
 * Serializable wrapper around a public list of MallPartnerInfo records, reachable directly or
 * through its accessors; the getter returns the stored list object itself.
 */
package com.dalbetro.cloud.frqserver.bean.req.resp;

import java.io.Serializable;
import java.util.ArrayList;

public class MallPartnerInfos implements Serializable{
	public ArrayList<MallPartnerInfo> mallPartnerInfo;

	public ArrayList<MallPartnerInfo> getMallPartnerInfo() {
		return mallPartnerInfo;
	}

	public void setMallPartnerInfo(ArrayList<MallPartnerInfo> mallPartnerInfo) {
		this.mallPartnerInfo = mallPartnerInfo;
	}
	
	
}
