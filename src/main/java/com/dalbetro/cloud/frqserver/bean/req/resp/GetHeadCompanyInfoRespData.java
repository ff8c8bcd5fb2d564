/*
 * Serializable holder of four private String values, fcompanyName, picUrl, fnickname and fstatus,
 * exposed only through getter and setter pairs that store and return them unchanged.
 */
package com.dalbetro.cloud.frqserver.bean.req.resp;

import java.io.Serializable;

public class GetHeadCompanyInfoRespData implements Serializable{
	/**
	 * Every field is null until its setter is called.
	 */
	private String fcompanyName;
	private String picUrl;
	private String fnickname;
	private String fstatus;
	
	
	public String getFstatus() {
		return fstatus;
	}
	public void setFstatus(String fstatus) {
		this.fstatus = fstatus;
	}
	public String getFcompanyName() {
		return fcompanyName;
	}
	public void setFcompanyName(String fcompanyName) {
		this.fcompanyName = fcompanyName;
	}
	public String getPicUrl() {
		return picUrl;
	}
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
	public String getFnickname() {
		return fnickname;
	}
	public void setFnickname(String fnickname) {
		this.fnickname = fnickname;
	}
}
