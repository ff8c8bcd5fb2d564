/*
 * Serializable holder of ten String values in public fields, each with a getter and setter acting
 * on that same field. Only the goodsType and fphonenum accessors carry doc comments, but all ten
 * behave alike: a setter stores its argument as given and a getter returns it.
 */
package com.dalbetro.cloud.frqserver.bean.req.resp;

import java.io.Serializable;

public class M_s_mallOrderVo implements Serializable{
	/**
	 * All values stay null until set, and none is parsed here, so fpoint, payTime and fstatus hold
	 * whatever text was supplied.
	 */
	public String flogo;
	public String fname;
	public String fstatus;
	public String fdesc;
	public String fpoint;
	public String fphonenum;
	public String payType;
	public String voucherUrl;
	/**
	 * payType, voucherUrl and payTime are stored independently; setting one does not require or
	 * fill in the other two.
	 */
	public String payTime;
	public String goodsType;

	public String getFlogo() {
		return flogo;
	}

	public void setFlogo(String flogo) {
		this.flogo = flogo;
	}

	public String getFname() {
		return fname;
	}

	public void setFname(String fname) {
		this.fname = fname;
	}

	public String getFstatus() {
		return fstatus;
	}

	public void setFstatus(String fstatus) {
		this.fstatus = fstatus;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public String getVoucherUrl() {
		return voucherUrl;
	}

	public void setVoucherUrl(String voucherUrl) {
		this.voucherUrl = voucherUrl;
	}

	public String getPayTime() {
		return payTime;
	}

	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}

	public String getFpoint() {
		return fpoint;
	}

	public void setFpoint(String fpoint) {
		this.fpoint = fpoint;
	}

	public String getFdesc() {
		return fdesc;
	}

	public void setFdesc(String fdesc) {
		this.fdesc = fdesc;
	}

	/**
	 * @return the goodsType
	 */
	public String getGoodsType() {
		return goodsType;
	}

	/**
	 * @param goodsType the goodsType to set
	 */
	public void setGoodsType(String goodsType) {
		this.goodsType = goodsType;
	}

	/**
	 * @return the fphonenum
	 */
	public String getFphonenum() {
		return fphonenum;
	}

	/**
	 * @param fphonenum the fphonenum to set
	 */
	public void setFphonenum(String fphonenum) {
		this.fphonenum = fphonenum;
	}
}
