/*
 * Serializable record of four strings (fnum, fstatus, faliasname, fpayId). Each field is read and
 * written through a plain accessor with no validation, and the fields are public, so direct access
 * skips the accessors.
 */
package com.dalbetro.cloud.frqserver.bean.req.resp;

import java.io.Serializable;

/**
 * 获取支付方式信息实体
 *
 */
public class PayWayInfo implements Serializable{
	
	public String fnum;
	public String fstatus;
	public String faliasname;
	public String fpayId;
	public String getFnum() {
		return fnum;
	}
	public void setFnum(String fnum) {
		this.fnum = fnum;
	}
	public String getFstatus() {
		return fstatus;
	}
	public void setFstatus(String fstatus) {
		this.fstatus = fstatus;
	}
	public String getFaliasname() {
		return faliasname;
	}
	public void setFaliasname(String faliasname) {
		this.faliasname = faliasname;
	}
	public String getFpayId() {
		return fpayId;
	}
	public void setFpayId(String fpayId) {
		this.fpayId = fpayId;
	}
}
