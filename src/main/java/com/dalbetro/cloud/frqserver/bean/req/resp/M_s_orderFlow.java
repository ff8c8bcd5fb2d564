/*
 * Serializable holder of three String values, logisticstype, logisticsnum and fileUrl, in public
 * fields whose getters and setters act on the same storage.
 */
package com.dalbetro.cloud.frqserver.bean.req.resp;

import java.io.Serializable;

public class M_s_orderFlow implements Serializable{
	public String logisticstype;
	public String logisticsnum;
	/**
	 * Each value is kept as given, null included.
	 */
	public String fileUrl;
	public String getFileUrl() {
		return fileUrl;
	}
	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}
	public String getLogisticsnum() {
		return logisticsnum;
	}
	public void setLogisticsnum(String logisticsnum) {
		this.logisticsnum = logisticsnum;
	}
	public String getLogisticstype() {
		return logisticstype;
	}
	public void setLogisticstype(String logisticstype) {
		this.logisticstype = logisticstype;
	}
}
