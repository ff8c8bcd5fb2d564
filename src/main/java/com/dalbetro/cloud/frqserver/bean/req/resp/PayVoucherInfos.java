/*
 * Serializable record of one entry: six string fields (fnum, fstatus, faliasname, fdesc, fpayId,
 * fprice) and an array of file URL strings. Each field has a plain getter and setter with no
 * checks or conversion, and the fields are public, so direct writes bypass the accessors.
 */
package com.dalbetro.cloud.frqserver.bean.req.resp;

import java.io.Serializable;

/**
 * 履约抵押金实体
 *
 */
public class PayVoucherInfos implements Serializable{
	
	public String fnum;
	public String fstatus;
	public String faliasname;
	/**
	 * The getter and setter pass this same array reference, so a caller that changes its elements
	 * changes this object too.
	 */
	public String[] fileUrl;
	public String fdesc;
	public String fpayId;
	/**
	 * Held as text, so any arithmetic or comparison on the price needs parsing by the caller.
	 */
	public String fprice;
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
	public String[] getFileUrl() {
		return fileUrl;
	}
	public void setFileUrl(String[] fileUrl) {
		this.fileUrl = fileUrl;
	}
	public String getFdesc() {
		return fdesc;
	}
	public void setFdesc(String fdesc) {
		this.fdesc = fdesc;
	}
	public String getFpayId() {
		return fpayId;
	}
	public void setFpayId(String fpayId) {
		this.fpayId = fpayId;
	}
	public String getFprice() {
		return fprice;
	}
	public void setFprice(String fprice) {
		this.fprice = fprice;
	}
}
