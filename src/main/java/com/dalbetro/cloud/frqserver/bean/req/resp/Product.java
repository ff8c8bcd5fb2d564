/*
 * Serializable record of three strings, forderid, fstatus and ftype, with plain accessors. No
 * status or type values are checked here, and the public fields can be written directly without
 * the setters.
 */
package com.dalbetro.cloud.frqserver.bean.req.resp;

import java.io.Serializable;

/**
 * 
 * 识别码订单状态实体
 * 
 */
public class Product implements Serializable{
	public String forderid;  //订单id
	public String fstatus ;  //订单状态
	public String ftype ; //类型

	public String getFtype() {
		return ftype;
	}

	public void setFtype(String ftype) {
		this.ftype = ftype;
	}

	public String getForderid() {
		return forderid;
	}

	public void setForderid(String forderid) {
		this.forderid = forderid;
	}

	public String getFstatus() {
		return fstatus;
	}

	public void setFstatus(String fstatus) {
		this.fstatus = fstatus;
	}
}
