/*
 * Request data shared by the credentials load and save: the load fills only fuserid and token,
 * while the save also fills the five credential fields copied from the form.
 */
package com.dalbetro.cloud.frqserver.bean.req.req;

import com.dalbetro.cloud.frqserver.http.BaseReq;

/**
 * Request of getCompanyCredentials (fuserid and token) and of updateCompanyCredentials (with the
 * edited credentials, named as in CompanyPersonResp).
 */
public class CompanyCredentialsReqData extends BaseReq {
	private String fuserid;
	private String token;
	private String fcompanyName;
	private String fcomcity;
	private String fdept;
	/**
	 * Spelled fpostion to match getFpostion on CompanyPersonResp, which fills the same form field
	 * the save reads back from.
	 */
	private String fpostion;
	/**
	 * Carries the free-text details; the activity sends whatever is in the field, including an
	 * empty string.
	 */
	private String fdetails;

	public String getFuserid() {
		return fuserid;
	}
	public void setFuserid(String fuserid) {
		this.fuserid = fuserid;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public String getFcompanyName() {
		return fcompanyName;
	}
	public void setFcompanyName(String fcompanyName) {
		this.fcompanyName = fcompanyName;
	}
	public String getFcomcity() {
		return fcomcity;
	}
	public void setFcomcity(String fcomcity) {
		this.fcomcity = fcomcity;
	}
	public String getFdept() {
		return fdept;
	}
	public void setFdept(String fdept) {
		this.fdept = fdept;
	}
	public String getFpostion() {
		return fpostion;
	}
	public void setFpostion(String fpostion) {
		this.fpostion = fpostion;
	}
	public String getFdetails() {
		return fdetails;
	}
	public void setFdetails(String fdetails) {
		this.fdetails = fdetails;
	}
}
