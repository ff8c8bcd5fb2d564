/*
 * Serializable holder of seven String values in public fields, each paired with a getter and
 * setter that act on that same field with no checks or conversion.
 */
package com.dalbetro.cloud.frqserver.bean.req.resp;

import java.io.Serializable;

/**
 * Credentials wraps this class, so a value set here travels inside that wrapper when the wrapper
 * is serialized.
 */
public class CompanyPersonResp implements Serializable{
	public String fcomcity;
	public String fcompanyName;
	public String fdept;
	public String fdetails;
	public String fpostion;
	public String ftype;
	public String picUrl;
	public String getFcomcity() {
		return fcomcity;
	}
	public void setFcomcity(String fcomcity) {
		this.fcomcity = fcomcity;
	}
	public String getFcompanyName() {
		return fcompanyName;
	}
	public void setFcompanyName(String fcompanyName) {
		this.fcompanyName = fcompanyName;
	}
	public String getFdept() {
		return fdept;
	}
	public void setFdept(String fdept) {
		this.fdept = fdept;
	}
	public String getFdetails() {
		return fdetails;
	}
	public void setFdetails(String fdetails) {
		this.fdetails = fdetails;
	}
	public String getFpostion() {
		return fpostion;
	}
	public void setFpostion(String fpostion) {
		this.fpostion = fpostion;
	}
	public String getFtype() {
		return ftype;
	}
	public void setFtype(String ftype) {
		this.ftype = ftype;
	}
	public String getPicUrl() {
		return picUrl;
	}
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
}
