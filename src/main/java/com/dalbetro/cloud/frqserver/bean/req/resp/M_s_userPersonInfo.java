/*
 * Serializable holder of four String values in public fields with matching getters and setters;
 * FinancialUser carries one instance as m_s_userPersonInfo.
 */
package com.dalbetro.cloud.frqserver.bean.req.resp;

import java.io.Serializable;

public class M_s_userPersonInfo implements Serializable{
	/**
	 * No setter checks its input, and every field is null until it is assigned.
	 */
	public String fname;
	public String fcompanyName;
	public String fuserType;
	public String fpicUrl;
	public String getFname() {
		return fname;
	}
	public void setFname(String fname) {
		this.fname = fname;
	}
	public String getFcompanyName() {
		return fcompanyName;
	}
	public void setFcompanyName(String fcompanyName) {
		this.fcompanyName = fcompanyName;
	}
	public String getFuserType() {
		return fuserType;
	}
	public void setFuserType(String fuserType) {
		this.fuserType = fuserType;
	}
	public String getFpicUrl() {
		return fpicUrl;
	}
	public void setFpicUrl(String fpicUrl) {
		this.fpicUrl = fpicUrl;
	}
}
